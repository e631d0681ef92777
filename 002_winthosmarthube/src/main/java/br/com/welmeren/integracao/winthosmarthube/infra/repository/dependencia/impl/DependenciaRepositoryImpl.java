/*
 * Builds a Dependencia for a DadosDependencia by querying Oracle. The public lookup branches on
 * the value's group. "SERVICO_WTA" entries go to a search of pending PCWTASNAPSHOT updates. Every
 * other group goes to the schema's USER_OBJECTS joined with PCVERSAOOBJBD version data. Both
 * private queries bind named parameters and expect exactly one row. Any failure inside them,
 * including zero or several matching rows, is swallowed and replaced by the same placeholder
 * marked NENHUM and invalid, so callers get a value instead of an exception.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.dependencia.impl;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.Dependencia;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.DadosDependencia;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.dependencia.DependenciaRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.DbBooleanParser;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.DbLocalDateTimeParser;

import java.time.LocalDateTime;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class DependenciaRepositoryImpl implements DependenciaRepository {
    private static final Logger log = LoggerFactory.getLogger(DependenciaRepositoryImpl.class);

    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
    private JdbcTemplate               jdbcTemplate;

    @Autowired
    public DependenciaRepositoryImpl(NamedParameterJdbcTemplate namedParameterJdbcTemplate,
                                     JdbcTemplate jdbcTemplate) {
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
        this.jdbcTemplate = jdbcTemplate;
    }

    @Override
    public Dependencia retornarDependencia(DadosDependencia tipoDependencia) {
        Dependencia dependencia = new Dependencia();

        // The group text picks the source. A null group makes this switch throw
        // NullPointerException, which escapes because it sits outside both helpers' try blocks.
        switch (tipoDependencia.getGrupo()) {
            case "SERVICO_WTA":
                dependencia = this.retornarDependenciaServicoWta(tipoDependencia);
                break;
            default:
                dependencia = this.retornarDependenciaObjBanco(tipoDependencia);
                break;
        }

        return dependencia;
    }

    private Dependencia retornarDependenciaObjBanco(DadosDependencia dadosDependencia) {
        try {
            // The name is upper-cased to match UPPER(OBJECT_NAME), but the type is bound as given,
            // so it matches only when getTipo() is already upper-case. A null name throws here and
            // lands in the fallback.
            SqlParameterSource sqlParameterSource = new MapSqlParameterSource()
                                                        .addValue("OBJECT_TYPE", dadosDependencia.getTipo())
                                                        .addValue("OBJECT_NAME", dadosDependencia.getNome().toUpperCase());

            StringBuilder sql = new StringBuilder();
            // DECODE turns the object status into 'S' for VALID and 'N' for anything else; that
            // text is what DbBooleanParser.from receives as the valid flag.
            sql.append("SELECT DECODE(STATUS, 'VALID', 'S', 'N') ISVALID,");
            sql.append("       USER_OBJECTS.OBJECT_NAME NOME,");
            sql.append("       USER_OBJECTS.OBJECT_TYPE,");
            sql.append("       USER_OBJECTS.CREATED DATACRIACAO,");
            sql.append("       NVL(PCVERSAOOBJBD.VERSAOCLIENTE, 0) VERSAO");
            sql.append("  FROM USER_OBJECTS, PCVERSAOOBJBD");
            // The (+) makes this an outer join on PCVERSAOOBJBD, so an object with no version row
            // is still returned and NVL reports its version as 0.
            sql.append(" WHERE USER_OBJECTS.OBJECT_NAME = PCVERSAOOBJBD.NOMEOBJETO(+)");
            sql.append("   AND UPPER(OBJECT_TYPE) = :OBJECT_TYPE");
            sql.append("   AND UPPER(OBJECT_NAME) = :OBJECT_NAME");
            // queryForObject throws on zero rows or on more than one. Both cases end in the catch
            // below, so a missing object yields the placeholder rather than an error.
            return namedParameterJdbcTemplate.queryForObject(sql.toString(),
                                                        sqlParameterSource,
                                                            (rs, rowNum) ->
                                                                new Dependencia(rs.getString("NOME"),
                                                                        rs.getString("VERSAO"),
                                                                        DbLocalDateTimeParser.from(rs.getTimestamp("DATACRIACAO")),
                                                                        dadosDependencia,
                                                                        DbBooleanParser.from(rs.getString("ISVALID"))));
        } catch (Exception e) {
            // This placeholder is returned for every failure: empty name and version, the current
            // time, NENHUM and false validity. The caught exception itself is dropped.
            return new Dependencia("", "", LocalDateTime.now(), DadosDependencia.NENHUM, false);
        }
    }

    /**
     * Finds the highest-versioned update row with the given name among snapshots not yet executed.
     * A found row is always flagged valid.
     */
    private Dependencia retornarDependenciaServicoWta(DadosDependencia dadosDependencia) {
        try {
            SqlParameterSource sqlParameterSource = new MapSqlParameterSource()
                                                        .addValue("NOME", dadosDependencia.getNome().toUpperCase());

            StringBuilder sql = new StringBuilder();
            sql.append("  SELECT NOME, VERSAO, DATACRIACAO ");
            // The sort sits in a subquery because ROWNUM is assigned before an ORDER BY at the
            // same level. For example, pending versions 3 and 5 return the row with version 5.
            sql.append("  FROM (SELECT *");
            sql.append("          FROM PCWTASNAPSHOT INNERSNAP");
            sql.append("         INNER JOIN PCWTASNAPSHOTUPDATE SNAPUPDT ON SNAPUPDT.SNAPSHOTID = INNERSNAP.ID");
            sql.append("         WHERE 1 = 1 ");
            sql.append("           AND INNERSNAP.EXECUTADO = 'N'");
            sql.append("           AND UPPER(SNAPUPDT.NOME) = :NOME");
            sql.append("         ORDER BY VERSAO DESC)");
            sql.append(" WHERE ROWNUM = 1");
            return namedParameterJdbcTemplate.queryForObject(sql.toString(),
                                                        sqlParameterSource,
                                                            (rs, rowNum) ->
                                                                    new Dependencia(rs.getString("NOME"),
                                                                            rs.getString("VERSAO"),
                                                                            DbLocalDateTimeParser.from(rs.getTimestamp("DATACRIACAO")),
                                                                            dadosDependencia,
                                                                            true));
        } catch (Exception e) {
            return new Dependencia("", "", LocalDateTime.now(), DadosDependencia.NENHUM, false);
        }
    }
}
