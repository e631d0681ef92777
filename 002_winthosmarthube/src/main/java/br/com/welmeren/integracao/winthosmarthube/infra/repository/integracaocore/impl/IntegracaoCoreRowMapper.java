/*
 * Builds one IntegracaoCore from the current ResultSet row for Spring's JdbcTemplate. The first
 * eight columns are read unconditionally, so every query using this mapper must select them. The
 * remaining columns are read only when RowMapperUtil.hasColumn finds them, which lets queries with
 * smaller or larger column lists share the mapper.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.integracaocore.impl;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.IntegracaoCore;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.DbLocalDateTimeParser;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.RowMapperUtil;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Component;

@Component
public class IntegracaoCoreRowMapper implements RowMapper<IntegracaoCore> {

    private static final Logger log = LoggerFactory.getLogger(IntegracaoCoreRowMapper.class);

    @Override
    public IntegracaoCore mapRow(ResultSet rs, int rowNum) throws SQLException {
        IntegracaoCore u = new IntegracaoCore();
        // ResultSet.getLong returns 0 for SQL NULL, so Util.tratarValorNulo receives 0 rather than
        // null for numeric columns.
        u.setId(Util.tratarValorNulo(rs.getLong("id")));
        u.setStatus(Util.tratarValorNulo(rs.getLong("STATUS")));
        u.setTipoDocumento(Util.tratarValorNulo(rs.getString("TIPODOCUMENTO")));
        u.setIdWinthor(Util.tratarValorNulo(rs.getLong("IDWINTHOR")));
        // DATACRIACAO goes through DbLocalDateTimeParser instead of tratarValorNulo, so the
        // timestamp conversion owns its own null handling.
        u.setDataCriacao(DbLocalDateTimeParser.from(rs.getTimestamp("DATACRIACAO")));
        u.setIdRotaServico(Util.tratarValorNulo(rs.getLong("IDROTASERVICO")));
        u.setIdExterno(Util.tratarValorNulo(rs.getString("IDEXTERNO")));
        u.setDadosDependentes(Util.tratarValorNulo(rs.getString("DADOSDEPENDENTES")));
        // Each optional column is probed first because asking for a column that is absent from the
        // select list throws SQLException.
        if (RowMapperUtil.hasColumn("CODEMPRESAFILIAL", rs)) {
            u.setCodEmpresaFilial(Util.tratarValorNulo(rs.getString("CODEMPRESAFILIAL")));
        }
        if (RowMapperUtil.hasColumn("DADOSTRANSFORMADOS", rs)) {
            // CLOB columns are converted to text with Util.clobToString before the null handling
            // is applied.
            u.setDadosTransformados(Util.tratarValorNulo(Util.clobToString(rs.getClob("DADOSTRANSFORMADOS"))));
        }
        if (RowMapperUtil.hasColumn("IDREQUISICAO", rs)) {
            // Unlike most columns, IDREQUISICAO is passed through without tratarValorNulo, so a
            // SQL NULL stays null on the entity.
            u.setIdRequisicao(rs.getString("IDREQUISICAO"));
        }
        if (RowMapperUtil.hasColumn("DADOSRECEBIDOS", rs)) {
            u.setDadosRecebidos(Util.tratarValorNulo(Util.clobToString(rs.getClob("DADOSRECEBIDOS"))));
        }
        if (RowMapperUtil.hasColumn("OBSERVACAO", rs)) {
            u.setObservacao(Util.tratarValorNulo(Util.clobToString(rs.getClob("OBSERVACAO"))));
        }
        if (RowMapperUtil.hasColumn("IDREQUISICAOENVIO", rs)) {
            u.setIdRequisicaoEnvio(rs.getString("IDREQUISICAOENVIO"));
        }
        if (RowMapperUtil.hasColumn("IDROTASERVICOENVIO", rs)) {
            // A NULL IDROTASERVICOENVIO arrives here as 0 from getLong, not as null.
            u.setIdRotaServicoEnvio(rs.getLong("IDROTASERVICOENVIO"));
        }
        if (RowMapperUtil.hasColumn("REPROCESSAR", rs)) {
            u.setReprocessar(rs.getString("REPROCESSAR"));
        }
        return u;
    }
}
