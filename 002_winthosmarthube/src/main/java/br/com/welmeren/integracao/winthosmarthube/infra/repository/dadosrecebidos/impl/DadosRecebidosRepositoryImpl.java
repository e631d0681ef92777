/*
 * Stores and reads received JSON payloads in PCINTEGRACAODADOSRECEBIDOS through named-parameter
 * JDBC. An insert first draws its id from the DFSEQ_INTEGRACAODADOSRECEBIDOS sequence. It then
 * writes the row with the database's SYSDATE as creation time and returns that id. Rows not
 * referenced by PCINTEGRACAOCORE.IDDADOSRECEBIDO are listed for removal, mapped without their
 * payload.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.dadosrecebidos.impl;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.DadosRecebidos;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.dadosrecebidos.DadosRecebidosRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.integracaocore.impl.IntegracaoCoreRepositoryImpl;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.DaoTemplate;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Excecao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class DadosRecebidosRepositoryImpl extends DaoTemplate implements DadosRecebidosRepository {

    private static final Logger log = LoggerFactory.getLogger(IntegracaoCoreRepositoryImpl.class);
    private final JdbcTemplate jdbcTemplate;
    private DadosRecebidosRowMapper dadosRecebidosRowMapper;

    @Autowired
    public DadosRecebidosRepositoryImpl(final JdbcTemplate jdbcTemplate,
    		final DadosRecebidosRowMapper dadosRecebidosRowMapper) {
        // The base template is built from the injected JdbcTemplate's DataSource, so both use the
        // same connection source.
        super(jdbcTemplate.getDataSource());
        this.jdbcTemplate = jdbcTemplate;
        this.dadosRecebidosRowMapper = dadosRecebidosRowMapper;
    }

    @Override
    public long inserir(String dadosRecebido, Long idRotaServico) {
    	
    	final String sql = getInsert();
    	// The id is taken before the insert so it can be returned; a failed insert still uses up
    	// that sequence value.
    	final long id = numProxId();
    	
        Map<String, Object> param = new WeakHashMap<>();
        param.put("ID", id);
        param.put("IDROTASERVICO", idRotaServico);
        param.put("DADOSRECEBIDOS", dadosRecebido);
        getNamedTemplate().update(sql, param);
        return id;
    }

	private long numProxId() {
		final String sql = "SELECT DFSEQ_INTEGRACAODADOSRECEBIDOS.NEXTVAL FROM DUAL";
		// queryForObject throws unless exactly one row comes back, which a NEXTVAL select from
		// DUAL provides.
		return getNamedTemplate().queryForObject(sql, new MapSqlParameterSource(), Long.class);
	}

    private String getInsert() {
        return "INSERT INTO PCINTEGRACAODADOSRECEBIDOS (ID, IDROTASERVICO, DADOSRECEBIDOS, DATACRIACAO) VALUES(:ID, :IDROTASERVICO, :DADOSRECEBIDOS, SYSDATE)";
    }

	@Override
	public void somenteAtualizarIntegracaoCore(String dadosRecebido, Long id) {
		 try {
	            SqlParameterSource parameters = new MapSqlParameterSource()
	                    .addValue("DADOSRECEBIDO", dadosRecebido)
	                    .addValue("ID", id);
	            // Only the payload column changes; when no row has this id the update affects zero
	            // rows and no error is raised.
	            getNamedTemplate().update("UPDATE PCINTEGRACAODADOSRECEBIDOS "
                		      + " SET DADOSRECEBIDOS = :DADOSRECEBIDO "
	                          + " WHERE ID = :ID ", parameters);
	        } catch (Exception e) {
	            log.error(e.getMessage());
	            // The original exception reaches Excecao only as its message text, not as a cause.
	            throw new Excecao(e.getMessage());
	        }
	}

	@Override
	public List<DadosRecebidos> dadosRecebidosParaExclusao() {
		// Anti-join: a payload row qualifies when no PCINTEGRACAOCORE row points to its ID.
		// Example: payloads 1 and 2 with one core row pointing to 1 return only row 2.
		final String sql = "SELECT * FROM PCINTEGRACAODADOSRECEBIDOS \n" + 
				"  WHERE ID IN (SELECT R.ID\n" + 
				"                 FROM PCINTEGRACAODADOSRECEBIDOS R\n" + 
				"                 LEFT JOIN PCINTEGRACAOCORE C\n" + 
				"                   ON C.IDDADOSRECEBIDO = R.ID\n" + 
				"                WHERE C.IDDADOSRECEBIDO IS NULL)";
		
		// The map is empty because the SQL has no placeholders; rows go through the injected
		// mapper, which skips the payload column.
		List<DadosRecebidos> result = this.getNamedTemplate().query(sql, new HashMap<String,Object>(), this.dadosRecebidosRowMapper);
		return result; 
	}

	@Override
	public String consultaDadosRecebidosPorId(Long id) {
		final SqlParameterSource parameters = new MapSqlParameterSource().addValue("ID", id);

		final String sql = "SELECT dadosrecebidos FROM PCINTEGRACAODADOSRECEBIDOS \n" + 
				      "  WHERE ID = :ID";
		
		// Throws EmptyResultDataAccessException when no row has this id; a row with a null payload
		// returns null.
		return this.getNamedTemplate().queryForObject(sql, parameters, String.class);  
	}
}
