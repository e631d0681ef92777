/*
 * Loads Agendamento rows with SQL read from a classpath file, binding the flag as EVENTO and
 * mapping each row with AgendamentoRowMapper. The bean is lazy, so it is created only when first
 * requested.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.agendamento.impl;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.Agendamento;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.agendamento.AgendamentoRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.DaoTemplate;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Repository
@Lazy
public class AgendamentoRepositoryImpl extends DaoTemplate implements AgendamentoRepository {

    private static final String SQL_CONSULTAR_AGENDAMENTOS = "sql/agendamentos-consultar.sql";

    @Autowired
    public AgendamentoRepositoryImpl(DataSource dataSource) {
        super(dataSource);
    }

    @Override
    public List<Agendamento> consultar(boolean buscaEvento) {
        // The keys are string literals, which stay strongly reachable, so the WeakHashMap does not
        // drop entries while the query runs.
        Map<String, Object> params = new WeakHashMap<>();
        params.put("EVENTO", buscaEvento);

        // The same parameter map goes to getSqlFile and then to list, which binds it to the
        // resulting SQL.
        String sql = getSqlFile(SQL_CONSULTAR_AGENDAMENTOS, params);
        return list(sql, params, new AgendamentoRowMapper());
    }
  
}
