/*
 * Turns one row of a route-service query into a RotaServicoAPI by copying each column into its
 * setter. Flag columns are read as strings and passed through DbBooleanParser. The sync time goes
 * through DbLocalDateTimeParser, and the process type through TipoProcesso.of. Three columns are
 * read only when present, so one mapper serves queries that select them and queries that do not.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.rotaservico.impl;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.TipoProcesso;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RotaServicoAPI;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.DbBooleanParser;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.DbLocalDateTimeParser;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.RowMapperUtil;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Component;

/**
 * Implementação concreta da Interface {@link RowMapper} de {@link RotaServicoAPI}
 */
@Component
public class RotaServicoRepositoryRowMapper implements RowMapper<RotaServicoAPI> {

    @Override
    public RotaServicoAPI mapRow(ResultSet rs, int rowNum) throws SQLException {
        RotaServicoAPI rotaServicoAPI = new RotaServicoAPI();
        // getLong returns 0 when the column is SQL NULL, so a null ID or IDEMPRESAFILIAL arrives
        // as 0, not null.
        rotaServicoAPI.setId(rs.getLong("ID"));
        rotaServicoAPI.setRefreshToken(DbBooleanParser.from(rs.getString("REFRESHTOKEN")));
        rotaServicoAPI.setLayoutComunicacao(rs.getString("LAYOUTCOMUNICACAO"));
        rotaServicoAPI.setLayoutTransformacao(rs.getString("LAYOUTTRANSFORMACAO"));
        rotaServicoAPI.setIdEmpresaApi(rs.getLong("IDEMPRESAAPI"));
        rotaServicoAPI.setAutenticador(DbBooleanParser.from(rs.getString("AUTENTICADOR")));
        rotaServicoAPI.setTipoProcesso(TipoProcesso.of(rs.getString("TIPOPROCESSO")));
        rotaServicoAPI.setServico(rs.getString("SERVICO"));
        rotaServicoAPI.setArquitetura(rs.getString("ARQUITETURA"));
        rotaServicoAPI.setAtivo(DbBooleanParser.from(rs.getString("ATIVO")));
        rotaServicoAPI.setGravarDadosRecebidos(DbBooleanParser.from(rs.getString("GRAVARDADOSRECEBIDOS")));
        rotaServicoAPI.setDataSincronismo(DbLocalDateTimeParser.from(rs.getTimestamp("DATASINCRONISMO")));

        // Each guarded column is read only when RowMapperUtil.hasColumn finds it in the row. When
        // it is absent the setter is skipped and the field keeps the value a new RotaServicoAPI
        // starts with.
        if (RowMapperUtil.hasColumn("IDREQUISICAO", rs)) {
            rotaServicoAPI.setIdRequisicao(rs.getString("IDREQUISICAO"));
        }

        if (RowMapperUtil.hasColumn("IDREQUISICAOENVIO", rs)) {
            rotaServicoAPI.setIdRequisicaoEnvio(rs.getString("IDREQUISICAOENVIO"));
        }

        if (RowMapperUtil.hasColumn("MANTERCAMPOSNULOS", rs)) {
            rotaServicoAPI.setManterCamposNulos(DbBooleanParser.from(rs.getString("MANTERCAMPOSNULOS")));
        }

        // Unlike the three guarded columns, this one is read unconditionally, so every query fed
        // to this mapper must select SOMENTEATUALIZARINTEGRACAOCORE or getString throws
        // SQLException.
        rotaServicoAPI.setSomenteAtualizarIntegracaoCore(rs.getString("SOMENTEATUALIZARINTEGRACAOCORE"));

        return rotaServicoAPI;
    }
}
