/*
 * Reads and writes rows of the PCINTEGRACAODEPARA table, which pairs an IDINTERNO with an
 * IDEXTERNO for a TABELA and CAMPO. The two lookups load SQL from named files through the
 * inherited DaoTemplate helpers and map rows with the injected IntegracaoDeparaRowMapper. The id
 * listing and the insert run inline SQL directly on the NamedParameterJdbcTemplate.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.integracaodepara.impl;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.IntegracaoDepara;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.integracaodepara.IntegracaoDeparaRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.DaoTemplate;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Primary;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.stereotype.Repository;

@Primary
@Repository("integracaoDeparaRepositoryImpl")
public class IntegracaoDeparaRepositoryImpl extends DaoTemplate implements IntegracaoDeparaRepository {

    private static final Logger log = LoggerFactory.getLogger(IntegracaoDeparaRepositoryImpl.class);


    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
    private IntegracaoDeparaRowMapper integracaoDeparaRowMapper;

    @Autowired
    public IntegracaoDeparaRepositoryImpl(final NamedParameterJdbcTemplate namedParameterJdbcTemplate,
                                          final IntegracaoDeparaRowMapper IntegracaoDeparaRowMapper) {
        // The superclass gets the template's own DataSource, so the DaoTemplate helpers and the
        // field below use the same database.
        super(namedParameterJdbcTemplate.getJdbcTemplate()
                .getDataSource());
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
        this.integracaoDeparaRowMapper = IntegracaoDeparaRowMapper;
    }

    @Override
    public IntegracaoDepara consultar(IntegracaoDepara integracaoDepara) {
        // The parameters are built before the try, so a null argument throws here rather than
        // turning into a null result.
        final Map<String, Object> parameters = getParametrosConsulta(integracaoDepara);
        IntegracaoDepara integracaoDeparaRetornado;
        try {
            final String sql = getSqlFile("sql/integracaoDePara-consultar.sql", parameters);
            integracaoDeparaRetornado = query(
                    sql,
                    parameters,
                    integracaoDeparaRowMapper);
        } catch (Exception e) {
            // Any failure while loading the SQL or running the query returns null, so callers must
            // null-check the result.
            return null;
        }
        return integracaoDeparaRetornado;
    }

    @Override
    public List<IntegracaoDepara> listarTodos() {
        // Uses the same SQL file as consultar but passes no parameter map, and exceptions are not
        // caught here.
        final String sql = getSqlFile("sql/integracaoDePara-consultar.sql");
        final List<IntegracaoDepara> list = list(
                sql,
                null,
                integracaoDeparaRowMapper);
        return list;
    }

    private Map<String, Object> getParametrosConsulta(IntegracaoDepara integracaoDepara) {
        // Each field is trimmed when present and stays null otherwise, so a tabela of " CLIENTE "
        // is sent as "CLIENTE".
        final Map<String, Object> parameters = params();
        parameters.put("TABELA", integracaoDepara.getTabela() == null ? null : integracaoDepara.getTabela().trim());
        parameters.put("CAMPO", integracaoDepara.getCampo() == null ? null : integracaoDepara.getCampo().trim());
        parameters.put("IDINTERNO", integracaoDepara.getIdinterno() == null ? null : integracaoDepara.getIdinterno().trim());
        parameters.put("IDEXTERNO", integracaoDepara.getIdexterno() == null ? null : integracaoDepara.getIdexterno().trim());
        return parameters;
    }

    /**
     * Returns the ID of each row with the given IDROTASERVICO and STATUS. A null argument matches
     * no row, because SQL equality with NULL is never true.
     */
    public List<Long> retornarTodosIdsIntegracao(Long idRotaIdExterno, Long status) {

        SqlParameterSource parameters = new MapSqlParameterSource("IDROTASERVICO", idRotaIdExterno)
                .addValue("STATUS", status);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SELECT ID FROM PCIntegracaoDepara");
        stringBuilder.append(" WHERE IDROTASERVICO = :IDROTASERVICO");
        stringBuilder.append(" AND STATUS = :STATUS");

        final List<Long> result = namedParameterJdbcTemplate.query(
                stringBuilder.toString(),
                parameters,
                (rs, rowNum) -> rs.getLong("id"));

        return result;
    }

    public void gravarDePara(final IntegracaoDepara integracaoDepara) {
        SqlParameterSource parameters = new MapSqlParameterSource("TABELA", integracaoDepara.getTabela())
                .addValue("CAMPO", integracaoDepara.getCampo())
                .addValue("IDINTERNO", integracaoDepara.getIdinterno())
                .addValue("IDEXTERNO", integracaoDepara.getIdexterno());

        // The primary key comes from the DFSEQ_PCINTEGRACAODEPARA sequence, and the values are
        // stored untrimmed, exactly as given.
        String sql = "INSERT INTO PCINTEGRACAODEPARA" +
                " (ID, TABELA, CAMPO, IDINTERNO, IDEXTERNO)" +
                " VALUES (DFSEQ_PCINTEGRACAODEPARA.NEXTVAL, :TABELA, :CAMPO, :IDINTERNO, :IDEXTERNO)";

        namedParameterJdbcTemplate.update(sql, parameters);
    }

}
