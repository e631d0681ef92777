/*
 * Implements GestaoFluxoRepository with Spring named-parameter JDBC. Ids come from four database
 * sequences. Reads run SQL loaded by path through getSqlFile and are mapped by the four injected
 * row mappers, while writes hand a key map to executeFile. Each method builds a fresh map, and
 * which keys are present matters: some keys are added only for non-null values, and two update
 * methods share one SQL file. Inserting a GestaoFluxo first trims older rows of the same IDFLUXO
 * through a chain of deletes followed by a counter shift.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.gestaofluxo.impl;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.GestaoDetalhes;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.GestaoFluxo;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.GestaoRecurso;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.GestaoTempo;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.gestaofluxo.GestaoFluxoRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.DaoTemplate;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

/**
 * Registered under the bean name GestaoFluxoRepository; DaoTemplate supplies getNamedTemplate,
 * getSqlFile and executeFile, which every method here uses.
 */
@Repository("GestaoFluxoRepository")
public class GestaoFluxoRepositoryImpl extends DaoTemplate implements GestaoFluxoRepository {

    private GestaoFluxoRowMapper gestaoFluxoRowMapper;
    private GestaoRecursoRowMapper gestaoRecursoRowMapper;
    private GestaoDetalhesRowMapper gestaoDetalhesRowMapper;
    private GestaoTempoRowMapper gestaoTempoRowMapper;

    /**
     * The DataSource goes to DaoTemplate; the row mappers have no fields, so one instance of each
     * serves every query.
     */
    @Autowired
    public GestaoFluxoRepositoryImpl(DataSource dataSource, GestaoFluxoRowMapper gestaoFluxoRowMapper, GestaoRecursoRowMapper gestaoRecursoRowMapper, GestaoDetalhesRowMapper gestaoDetalhesRowMapper, GestaoTempoRowMapper gestaoTempoRowMapper) {
        super(dataSource);
        this.gestaoFluxoRowMapper = gestaoFluxoRowMapper;
        this.gestaoRecursoRowMapper = gestaoRecursoRowMapper;
        this.gestaoDetalhesRowMapper = gestaoDetalhesRowMapper;
        this.gestaoTempoRowMapper = gestaoTempoRowMapper;
    }

    /**
     * Each of the four sequence methods consumes a value on every call, even if the id is never
     * inserted; the result must be set on the entity before its gravar method runs.
     */
    public Long buscaProximoIdGestaoFluxo() {

        String sql = "SELECT DFSEQ_PCINTEGRACAOGESTAOFLUXO.NEXTVAL FROM DUAL";

        return getNamedTemplate().queryForObject(sql, new MapSqlParameterSource(), Long.class);
    }

    public Long buscaProximoIdGestaoRecurso() {

        String sql = "SELECT DFSEQ_PCINTEGRACAOGESTAORECURS.NEXTVAL FROM DUAL";

        return getNamedTemplate().queryForObject(sql, new MapSqlParameterSource(), Long.class);
    }

    public Long buscaProximoIdGestaoDetalhes() {

        String sql = "SELECT DFSEQ_PCINTEGRACAOGESTAODETALH.NEXTVAL FROM DUAL";

        return getNamedTemplate().queryForObject(sql, new MapSqlParameterSource(), Long.class);
    }

    public Long buscaProximoIdGestaoTempo() {

        String sql = "SELECT DFSEQ_PCINTEGRACAOGESTAOTEMPO.NEXTVAL FROM DUAL";

        return getNamedTemplate().queryForObject(sql, new MapSqlParameterSource(), Long.class);
    }

    public List<GestaoFluxo> buscarGestaoFluxoCarga(List<Long> idFluxo) {

        Map<String, Object> param = new WeakHashMap<>();

        // An empty or null list leaves IDFLUXO out rather than binding it; the same map also goes
        // to getSqlFile, so the key set is at hand when the SQL text is obtained.
        if(idFluxo != null && !idFluxo.isEmpty()){
            param.put("IDFLUXO",idFluxo);
        }

        return getNamedTemplate().query(getSqlFile("sql/gestaoFluxo-buscar", param), param, gestaoFluxoRowMapper);
    }

    @Override
    public List<GestaoRecurso> buscarGestaoRecurso(Long idGestaoFluxo, String idFluxo) {

        Map<String, Object> param = new WeakHashMap<>();

        if (idGestaoFluxo != null) {
            param.put("IDGESTAOFLUXO", idGestaoFluxo);
        }

        // Unlike IDGESTAOFLUXO, this key is always put, so a null idFluxo is bound as null.
        param.put("IDFLUXO",idFluxo);

        return getNamedTemplate().query(getSqlFile("sql/gestaoRecurso-buscar", param), param, gestaoRecursoRowMapper);
    }

    @Override
    public List<GestaoDetalhes> buscarGestaoDetalhes(Long idGestaoRecurso) {

        Map<String, Object> param = new WeakHashMap<>();

        // A null id leaves the key absent and the same file runs without it; buscarGestaoTempos
        // follows the same rule.
        if (idGestaoRecurso != null) {
            param.put("IDGESTAORECURSO", idGestaoRecurso);
        }

        return getNamedTemplate().query(getSqlFile("sql/gestaoDetalhes-buscar", param), param, gestaoDetalhesRowMapper);
    }

    @Override
    public List<GestaoTempo> buscarGestaoTempos(Long idGestaoRecurso) {

        Map<String, Object> param = new WeakHashMap<>();

        if (idGestaoRecurso != null) {
            param.put("IDGESTAORECURSO", idGestaoRecurso);
        }

        return getNamedTemplate().query(getSqlFile("sql/gestaoTempo-buscar", param), param, gestaoTempoRowMapper);
    }

    public void gravarGestaoFluxo(GestaoFluxo gestaoFluxo) {

        // Only rows with a non-null CONTADOR are counted; a null idFluxo matches nothing under
        // IDFLUXO = :IDFLUXO, so the count is 0 and no trimming happens.
        Integer quantidadePorFluxo = quantidadeGestaoFluxo(gestaoFluxo.getIdFluxo());

        //se existir 7 linha para o fluxo vamos remover a mais antiga
        if (quantidadePorFluxo >= 7) {

            //removemos o registro
            deleteRegistrosMaisAntigos(gestaoFluxo.getIdFluxo());

        }

        // Example: seven rows with CONTADOR 0 to 6 lose the row at 0 and its children, and the
        // rest become 0 to 5 before this insert, whose map carries only ID and IDFLUXO.
        Map<String, Object> param = new WeakHashMap<>();

        param.put("ID", gestaoFluxo.getId());
        param.put("IDFLUXO", gestaoFluxo.getIdFluxo());

        executeFile("sql/gestaoFluxo-inserir", param);
    }

    public void gravarGestaoRecurso(GestaoRecurso gestaoRecurso) {

        Map<String, Object> param = new WeakHashMap<>();

        param.put("ID", gestaoRecurso.getId());
        // The delete chain reaches this row only through IDGESTAOFLUXO, so it must name an
        // inserted GestaoFluxo for trimming to remove it.
        param.put("IDGESTAOFLUXO", gestaoRecurso.getIdGestaoFluxo());
        param.put("STATUSEXECUCAO", gestaoRecurso.getStatusExecucao());
        param.put("IDROTASERVICO", gestaoRecurso.getIdRotaServico());
        param.put("NOMERECURSO", gestaoRecurso.getNomeRecurso());

        executeFile("sql/gestaoRecurso-inserir", param);
    }

    public void gravarGestaoDetalhes(GestaoDetalhes gestaoDetalhes) {

        Map<String, Object> param = new WeakHashMap<>();

        param.put("ID", gestaoDetalhes.getId());
        param.put("IDGESTAORECURSO", gestaoDetalhes.getIdGestaoRecurso());
        param.put("STATUSEXECUCAO", gestaoDetalhes.getStatusExecucao());
        param.put("DESCRICAO", gestaoDetalhes.getDescricao());
        param.put("NOMETHREAD", gestaoDetalhes.getNomeThread());

        executeFile("sql/gestaoDetalhes-inserir", param);
    }

    public void gravarGestaoTempo(GestaoTempo gestaoTempo) {

        Map<String, Object> param = new WeakHashMap<>();

        param.put("ID", gestaoTempo.getId());
        param.put("IDGESTAORECURSO", gestaoTempo.getIdGestaoRecurso());
        param.put("TEMPODECORRIDO", gestaoTempo.getTempoDecorrido());
        param.put("DESCRICAO", gestaoTempo.getDescricao());
        param.put("NOMETHREAD", gestaoTempo.getNomeThread());

        executeFile("sql/gestaoTempo-inserir", param);
    }

    @Override
    public void encerrarGestaoFluxo(GestaoFluxo gestaoFluxo) {

        Map<String, Object> param = new WeakHashMap<>();

        param.put("ID", gestaoFluxo.getId());
        param.put("RECURSOFALHA", gestaoFluxo.getRecursoFalha());
        param.put("ERRO", gestaoFluxo.getErro());
        param.put("STATUSEXECUCAO", gestaoFluxo.getStatusExecucao());

        executeFile("sql/gestaoFluxo-atualizar", param);
    }

    @Override
    public void encerrarGestaoRecurso(GestaoRecurso gestaoRecurso) {

        Map<String, Object> param = new WeakHashMap<>();

        param.put("ID", gestaoRecurso.getId());
        param.put("STATUSEXECUCAO", gestaoRecurso.getStatusExecucao());

        executeFile("sql/gestaoRecurso-atualizar", param);
    }

    @Override
    public void encerrarGestaoDetalhes(GestaoDetalhes gestaoDetalhes) {

        // Shares sql/gestaoDetalhes-atualizar with atualizarDescricaoGestaoDetalhes; on this side
        // the two updates differ only by their keys: this one sends STATUSEXECUCAO, ERRO and
        // GRAVARDATAFINAL as true, and the other sends DESCRICAO.
        Map<String, Object> param = new WeakHashMap<>();

        param.put("ID", gestaoDetalhes.getId());
        param.put("STATUSEXECUCAO", gestaoDetalhes.getStatusExecucao());
        param.put("GRAVARDATAFINAL", true);
        param.put("NOMETHREAD", gestaoDetalhes.getNomeThread());
        param.put("ERRO", gestaoDetalhes.getErro());

        executeFile("sql/gestaoDetalhes-atualizar", param);
    }

    @Override
    public void atualizarDescricaoGestaoDetalhes(GestaoDetalhes gestaoDetalhes) {

        Map<String, Object> param = new WeakHashMap<>();

        param.put("ID", gestaoDetalhes.getId());
        param.put("DESCRICAO", gestaoDetalhes.getDescricao());
        param.put("NOMETHREAD", gestaoDetalhes.getNomeThread());

        executeFile("sql/gestaoDetalhes-atualizar", param);
    }

    @Override
    public void atualizarGestaoRecurso(GestaoRecurso gestaoRecurso) {

        Map<String, Object> param = new WeakHashMap<>();

        // Uses a different file from encerrarGestaoRecurso and carries only the two counts, so the
        // status is not part of this update.
        param.put("ID", gestaoRecurso.getId());
        param.put("QUANTIDADEBUSCA", gestaoRecurso.getQuantidadeBusca());
        param.put("QUANTIDADEENVIO", gestaoRecurso.getQuantidadeEnvio());

        executeFile("sql/gestaoRecurso-atualizar-quantidade", param);
    }

    public void atualizarTodosRegistrosInterrompidosAoFinalizarAplicacao(){

        // The three files run in this order, with no parameters; none of them is for GestaoTempo
        // rows.
        executeFile("sql/gestaoFluxo-interrompido-atualizar");

        executeFile("sql/gestaoRecurso-interrompido-atualizar");

        executeFile("sql/gestaoDetalhes-interrompido-atualizar");

    }

    private Integer quantidadeGestaoFluxo(String idFluxo){

        Map<String, Object> param = new WeakHashMap<>();

        param.put("IDFLUXO", idFluxo);

        // count(1) always yields one row, so queryForObject returns a number, 0 when nothing
        // matches.
        String sql = "SELECT count(1) FROM PCINTEGRACAOGESTAOFLUXO WHERE IDFLUXO = :IDFLUXO AND CONTADOR IS NOT NULL";

        return getNamedTemplate().queryForObject(sql, param, Integer.class);
    }

    private void deleteRegistrosMaisAntigos(String idFluxo){

        // Children go first because the tempo and detail deletes find rows through GestaoRecurso,
        // and the recurso delete through GestaoFluxo at CONTADOR = 0; removing a parent earlier
        // would leave its children out of reach of these subqueries. The decrement comes last
        // because, run first, it would move the old row to -1 and the CONTADOR 1 row to 0, which
        // would then be deleted instead.
        deleteGestaoTempo(idFluxo);

        deleteGestaoDetalhes(idFluxo);

        deleteGestaoRecurso(idFluxo);

        deleteGestaoFluxo(idFluxo);

        atualizarContadoresGestaoFluxo(idFluxo);
    }

    private void deleteGestaoTempo(String idFluxo) {
        Map<String, Object> param = new WeakHashMap<>();
        param.put("IDFLUXO", idFluxo);

        // Matches only children of rows at CONTADOR = 0; if none exists, for example with counters
        // 1 to 7, nothing is deleted, but the decrement still shifts them to 0 to 6.
        String sqlDeleteGestaoDetalhes = "DELETE FROM PCINTEGRACAOGESTAOTEMPO WHERE IDGESTAORECURSO IN (SELECT ID FROM PCINTEGRACAOGESTAORECURSO WHERE IDGESTAOFLUXO IN " +
                "(SELECT ID FROM PCINTEGRACAOGESTAOFLUXO WHERE IDFLUXO = :IDFLUXO AND CONTADOR = 0))";
        getNamedTemplate().update(sqlDeleteGestaoDetalhes, param);
    }

    private void deleteGestaoDetalhes(String idFluxo) {
        Map<String, Object> param = new WeakHashMap<>();
        param.put("IDFLUXO", idFluxo);

        String sqlDeleteGestaoDetalhes = "DELETE FROM PCINTEGRACAOGESTAODETALHES WHERE IDGESTAORECURSO IN (SELECT ID FROM PCINTEGRACAOGESTAORECURSO WHERE IDGESTAOFLUXO IN " +
                "(SELECT ID FROM PCINTEGRACAOGESTAOFLUXO WHERE IDFLUXO = :IDFLUXO AND CONTADOR = 0))";
        getNamedTemplate().update(sqlDeleteGestaoDetalhes, param);
    }

    private void deleteGestaoRecurso(String idFluxo) {
        Map<String, Object> param = new WeakHashMap<>();
        param.put("IDFLUXO", idFluxo);

        String sqlDeleteGestaoRecurso = "DELETE FROM PCINTEGRACAOGESTAORECURSO WHERE IDGESTAOFLUXO IN (SELECT ID FROM PCINTEGRACAOGESTAOFLUXO WHERE IDFLUXO = :IDFLUXO AND CONTADOR = 0)";
        getNamedTemplate().update(sqlDeleteGestaoRecurso, param);
    }

    private void deleteGestaoFluxo(String idFluxo) {
        Map<String, Object> param = new WeakHashMap<>();
        param.put("IDFLUXO", idFluxo);

        String sqlDeleteGestaoFluxo = "DELETE FROM PCINTEGRACAOGESTAOFLUXO WHERE IDFLUXO = :IDFLUXO AND CONTADOR = 0";
        getNamedTemplate().update(sqlDeleteGestaoFluxo, param);
    }

    private void atualizarContadoresGestaoFluxo(String idFluxo) {

        Map<String, Object> param = new WeakHashMap<>();
        param.put("IDFLUXO", idFluxo);

        // Touches every row of the IDFLUXO; a null CONTADOR stays null, because null minus one is
        // null, so such rows stay out of quantidadeGestaoFluxo.
        String sql = "UPDATE PCINTEGRACAOGESTAOFLUXO SET CONTADOR = CONTADOR - 1 WHERE IDFLUXO = :IDFLUXO";
        getNamedTemplate().update(sql, param);
    }

}
