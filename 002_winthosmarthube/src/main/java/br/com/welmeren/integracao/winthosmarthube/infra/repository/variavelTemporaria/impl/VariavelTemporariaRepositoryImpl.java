/*
 * Stores and reads temporary variables in PCINTEGRACAOVARIAVEISTEMP through a named-parameter JDBC
 * template, mapping every SELECT with the shared row mapper. Rows are inserted with ENCERRADO
 * unset and later closed by setting it to 'S'; the single-row lookups treat null as open through
 * NVL. A row can be reached by its request ID or its sending-request ID. Except for the sending-ID
 * change, write failures are printed and rethrown wrapped in Excecao.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.variavelTemporaria.impl;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.VariavelTemporaria;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.variavelTemporaria.VariavelTemporariaRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.DaoTemplate;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Excecao;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class VariavelTemporariaRepositoryImpl extends DaoTemplate implements VariavelTemporariaRepository {

	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
	private VariavelTemporariaMapper variavelTemporariaMapper;

	@Autowired
	public VariavelTemporariaRepositoryImpl(JdbcTemplate jdbcTemplate, 
		NamedParameterJdbcTemplate namedParameterJdbcTemplate,
		VariavelTemporariaMapper variavelTemporariaMapper) {
		// The DataSource of the injected JdbcTemplate goes to DaoTemplate, but every query in this
		// class runs through namedParameterJdbcTemplate.
		super(jdbcTemplate.getDataSource());
		this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
		this.variavelTemporariaMapper = variavelTemporariaMapper;
	}

	@Override
	public void salvar(VariavelTemporaria variavelTemporaria) {
		try {
			// The entity's own ID is never bound; the insert takes the next sequence value, so
			// each call adds a new row even for an identical variable. VALOR passes through
			// Util.tratarNulo and then Util.corrigeTamanhoTexto with 255 before binding.
			SqlParameterSource parameters = new MapSqlParameterSource()
				.addValue("CHAVE", variavelTemporaria.getChave())
				.addValue("IDREQUISICAO", variavelTemporaria.getIdRequisicao())
				.addValue("IDROTASERVICO", variavelTemporaria.getIdRotaServico())
				.addValue("IDREQUISICAOENVIO", variavelTemporaria.getIdRequisicaoEnvio())
				.addValue("VALOR", Util.corrigeTamanhoTexto(Util.tratarNulo(variavelTemporaria.getValor()),255));

			String sql = " INSERT INTO PCINTEGRACAOVARIAVEISTEMP  "
						+"(ID, "
						+"CHAVE, "
						+"VALOR, "
						+"IDREQUISICAO, "
						+"IDROTASERVICO, "
						+"IDREQUISICAOENVIO)"
						+"VALUES  "
						+"(DFSEQ_PCINTEGRACAOVARIAVELTEMP.NEXTVAL, "
						+":CHAVE, "
						+":VALOR, "
						+":IDREQUISICAO, "
						+":IDROTASERVICO, "
						+":IDREQUISICAOENVIO)";
			

			namedParameterJdbcTemplate.update(sql, parameters);



		} catch (Exception e) {
			System.out.println(e.getMessage());
			// Excecao is thrown with no throws clause, so it is unchecked; the caught exception
			// stays attached as its cause.
			throw new Excecao(e, "Erro ao gravar PCINTEGRACAOEXEC", e.getMessage());
		}

	}

	@Override
	public void salvar(List<VariavelTemporaria> variaveisTemporarias) {
		// A null list is a no-op; each element is inserted by its own call, so if one fails, the
		// earlier inserts are not undone by this method.
		if (Objects.nonNull(variaveisTemporarias)) {
			variaveisTemporarias.stream().forEach(variavelTemporaria-> this.salvar(variavelTemporaria));
		}
	}

	@Override
	public List<VariavelTemporaria> consultarVariaveisPorIdRequisicao(String idRequisicao) {

		MapSqlParameterSource parameters = new MapSqlParameterSource("IDREQUISICAO", idRequisicao);

		// ROWNUM = 1 sits outside the ordered subquery, so it keeps the highest ID after sorting;
		// in a single query Oracle would number rows before ORDER BY. Example: open rows 5 and 6
		// plus closed row 7 give a list holding only row 6; no open rows give an empty list.
		String sql = "SELECT * FROM (SELECT * FROM PCINTEGRACAOVARIAVEISTEMP " 
			+ "WHERE IDREQUISICAO = :IDREQUISICAO AND NVL(ENCERRADO, 'N') = 'N' ORDER BY ID DESC) WHERE ROWNUM = 1";

		List<VariavelTemporaria> result = namedParameterJdbcTemplate.query(sql, parameters, variavelTemporariaMapper);

		return result;

	}

	@Override
	public List<VariavelTemporaria> consultarVariaveisPorIdRequisicaoSemValidarEncerrado(String idRequisicao) {

		MapSqlParameterSource parameters = new MapSqlParameterSource("IDREQUISICAO", idRequisicao);

		// Returns every row of the request, open or closed, in no set order.
		String sql = "SELECT * FROM PCINTEGRACAOVARIAVEISTEMP "
			+ "WHERE IDREQUISICAO = :IDREQUISICAO";

		List<VariavelTemporaria> result = namedParameterJdbcTemplate.query(sql, parameters, variavelTemporariaMapper);

		return result;

	}

	@Override
	public List<VariavelTemporaria> consultarVariaveisPorIdRequisicaoEnvio(String idRequisicaoEnvio) {

		MapSqlParameterSource parameters = new MapSqlParameterSource("IDREQUISICAOENVIO", idRequisicaoEnvio);

		// Same newest-open-row rule as the request lookup, keyed on IDREQUISICAOENVIO.
		String sql = "SELECT * FROM (SELECT * FROM PCINTEGRACAOVARIAVEISTEMP " 
			+ "WHERE IDREQUISICAOENVIO = :IDREQUISICAOENVIO AND NVL(ENCERRADO, 'N') = 'N' ORDER BY ID DESC) WHERE ROWNUM = 1";

		List<VariavelTemporaria> result = namedParameterJdbcTemplate.query(sql, parameters, variavelTemporariaMapper);

		return result;

	}


	

	@Override
	public List<VariavelTemporaria> variaveisTemporariasParaExclusao() {
		// Keeps rows whose IDREQUISICAOENVIO has no match in PCINTEGRACAOCORE, using a left join
		// filtered to where the join found nothing; ENCERRADO is not checked. A row with a null
		// IDREQUISICAOENVIO never satisfies IN, so it is never returned.
		String sql = "SELECT * FROM PCINTEGRACAOVARIAVEISTEMP \n"
		           + "  WHERE IDREQUISICAOENVIO IN (SELECT R.IDREQUISICAOENVIO\n"
		           + "                 FROM PCINTEGRACAOVARIAVEISTEMP R\n"
		           + "                 LEFT JOIN PCINTEGRACAOCORE C\n"
		           + "                   ON C.IDREQUISICAOENVIO = R.IDREQUISICAOENVIO\n"
		           + "                WHERE C.IDREQUISICAOENVIO IS NULL)";

		List<VariavelTemporaria> result = namedParameterJdbcTemplate.query(sql, new HashMap(), variavelTemporariaMapper);

		return result;
	}


	@Override
	public void encerrarVariavel(String idRequisicao) {

		try {
			SqlParameterSource parameters = new MapSqlParameterSource()
				.addValue("IDREQUISICAO", idRequisicao);

			// Closes all rows of the request at once. Afterwards consultarVariaveisPorIdRequisicao
			// returns an empty list, while the SemValidarEncerrado lookup still lists the rows.
			// Matching no rows is not an error.
			String sql = "UPDATE PCINTEGRACAOVARIAVEISTEMP SET ENCERRADO = 'S' WHERE IDREQUISICAO = :IDREQUISICAO";
			namedParameterJdbcTemplate.update(sql, parameters);
		} catch (Exception e) {
			System.out.println(e.getMessage());
			throw new Excecao(e, "Erro ao gravar PCINTEGRACAOEXEC", e.getMessage());
		}

	}


	@Override
	public void encerrarVariavelPorRequisicaoEnvio(String idRequisicaoEnvio) {

		try {
			SqlParameterSource parameters = new MapSqlParameterSource()
				.addValue("IDREQUISICAOENVIO", idRequisicaoEnvio);

			// Same closing as encerrarVariavel, applied to all rows sharing the sending-request
			// ID.
			String sql = "UPDATE PCINTEGRACAOVARIAVEISTEMP SET ENCERRADO = 'S' WHERE IDREQUISICAOENVIO = :IDREQUISICAOENVIO";
			namedParameterJdbcTemplate.update(sql, parameters);
		} catch (Exception e) {
			System.out.println(e.getMessage());
			throw new Excecao(e, "Erro ao gravar PCINTEGRACAOEXEC", e.getMessage());
		}

	}

	@Override
	public void alteraIdRequisicaoEnvio(String idRequisicaoEnvioAntigo, String idRequisicaoEnvioNovo) {
		
		// Moves every row from the old sending ID to the new one. With no try block here, database
		// errors reach the caller as the template throws them, not wrapped in Excecao. A null old
		// ID matches nothing, because = NULL is never true.
		SqlParameterSource parameters = new MapSqlParameterSource()
			.addValue("IDREQUISICAOENVIOANTIGO", idRequisicaoEnvioAntigo)
			.addValue("IDREQUISICAOENVIONOVO", idRequisicaoEnvioNovo);
		
		namedParameterJdbcTemplate.update("UPDATE PCINTEGRACAOVARIAVEISTEMP "
			+" SET IDREQUISICAOENVIO = :IDREQUISICAOENVIONOVO "
			+" WHERE IDREQUISICAOENVIO = :IDREQUISICAOENVIOANTIGO", parameters);
	}






}
