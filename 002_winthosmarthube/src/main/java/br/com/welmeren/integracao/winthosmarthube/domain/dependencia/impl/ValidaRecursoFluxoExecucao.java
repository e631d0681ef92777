/*
 * Keeps the table of registered plugin resources in line with the ClassesPluginWsh enum, and finds
 * annotated domain classes that match enum entries. validar reads the stored resources once. For
 * each enum constant it then inserts a row when the code is missing, or updates one when the name
 * is not found, and it reports failure as false instead of throwing.
 * retornarSeAnotacaoExisteNoEnum scans the domain package for classes carrying
 * ClasseDisponivelComoRecursoExterno and keeps those whose simple name matches an enum name.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.dependencia.impl;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.IntegracaoDadosClasse;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.ClassesPluginWsh;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.dependencia.RecursoFluxoExecuxaoRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Excecao;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.anotacoes.ClasseDisponivelComoRecursoExterno;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ValidaRecursoFluxoExecucao {
    private static final Logger LOG = LoggerFactory.getLogger(ValidaRecursoFluxoExecucao.class);
    /**
     * Field-injected repository used to read, insert and update the resource rows.
     */
    @Autowired
    private RecursoFluxoExecuxaoRepository recursoFluxoExecuxaoRepository;

    /**
     * Matching ignores case: a class named ExemploRecurso is kept if any enum constant's nome
     * upper-cases to EXEMPLORECURSO. Classes with no match are dropped, and the kept ones stay in
     * scan order.
     */
    public List<Class<?>> retornarSeAnotacaoExisteNoEnum()  {

        List<Class<?>> retornarRecursosAnotados = retornarRecursosAnotados();

        List<Class<?>> listaClassesAnotadasEncontradas = new ArrayList<>();

        retornarRecursosAnotados.forEach(recursoInterno->{
            boolean existeNomeRecurso = Stream.of(ClassesPluginWsh.values())
                    .filter(p -> p.getNome().toUpperCase().equals(recursoInterno.getSimpleName().toUpperCase()))
                    .count() > 0;

            if(existeNomeRecurso){
                listaClassesAnotadasEncontradas.add(recursoInterno);
            }
        });

        return listaClassesAnotadasEncontradas;
    }

    /**
     * REQUIRES_NEW runs the sync in its own transaction, suspending any transaction of the caller,
     * and rollbackFor covers checked exceptions too.
     */
    @Transactional( propagation = Propagation.REQUIRES_NEW, rollbackFor = { Exception.class, Excecao.class, RuntimeException.class})
    public boolean validar() {
        // Read outside the try, so a failure here propagates to the caller instead of becoming
        // false.
        List<IntegracaoDadosClasse> listaIntegracaoDadosClasses = recursoFluxoExecuxaoRepository.retornarRecursoCadastrado();

        // Errors from the insert and update pass are logged by message only and turned into a
        // false result.
        try{
            compararRecursoCadastradoComRecursoDisponibilizado(listaIntegracaoDadosClasses);
        }catch (Exception e){
            LOG.error(e.getMessage());
            return false;
        }

        return true;
    }

    private void compararRecursoCadastradoComRecursoDisponibilizado(List<IntegracaoDadosClasse> listaIntegracaoDadosClasses) {

        // The stored list is not reloaded inside the loop, so rows inserted here are not seen by
        // later checks.
        Stream.of(ClassesPluginWsh.values())
                .forEach(classesPluginWsh -> {
                    int idRecurso = classesPluginWsh.getCodigo();
                    boolean existeIdRecurso = existeIdRecurso(listaIntegracaoDadosClasses, idRecurso);
                    boolean existeNomeRecurso = existeNomeRecurso(listaIntegracaoDadosClasses, classesPluginWsh.getNome());
                    IntegracaoDadosClasse integracaoDadosClasse = IntegracaoDadosClasse.builder()
                            .id(idRecurso)
                            .nome(classesPluginWsh.getNome())
                            .descricao(classesPluginWsh.getDescricao())
                            .build();
                    // The name test looks at every stored row, not only the row with the same id.
                    // Enum {3, 'A'} with stored rows {3, 'B'} and {5, 'A'} triggers no update,
                    // while stored row {3, 'B'} alone triggers one. A changed description alone
                    // never causes an update.
                    if(!existeIdRecurso){
                        //Se o id do recurso não existe, então é criado na tabela.
                        recursoFluxoExecuxaoRepository.inserirRecursoNaTabela(integracaoDadosClasse);
                    }else if(!existeNomeRecurso){
                        //Se o id já existe mas o nome não condiz com o que está cadastrado, então o recurso será atualizado.
                        recursoFluxoExecuxaoRepository.atualizarRecursoNaTabela(integracaoDadosClasse);
                    }
        });

    }

    /**
     * Upper-cases both sides but trims only the stored name, so ' abc ' in the table matches enum
     * name 'ABC', while spaces in the enum name are kept.
     */
    private boolean existeNomeRecurso(List<IntegracaoDadosClasse> listaIntegracaoDadosClasses, String nomeRecurso) {
        boolean existeRecursoCadastrado = false;

        for (IntegracaoDadosClasse recursoExterno : listaIntegracaoDadosClasses) {
            if (nomeRecurso.toUpperCase().equals(recursoExterno.getNome().trim().toUpperCase())) {
                existeRecursoCadastrado = true;
                break;
            }
        }
        return existeRecursoCadastrado;
    }

    /**
     * Linear scan that stops at the first row whose id equals the enum code.
     */
    private boolean existeIdRecurso(List<IntegracaoDadosClasse> listaIntegracaoDadosClasses, int idRecurso) {
        boolean existeRecursoCadastrado = false;

        for (IntegracaoDadosClasse recursoExterno : listaIntegracaoDadosClasses) {
            if (recursoExterno.getId() == idRecurso) {
                existeRecursoCadastrado = true;
                break;
            }
        }
        return existeRecursoCadastrado;
    }

    /**
     * Delegates the class scan of the domain package to Util.findBeanClasses; on
     * ClassNotFoundException it prints the stack trace and returns null rather than an empty list.
     */
    private List<Class<?>> retornarRecursosAnotados() {
        try {
            return Util.findBeanClasses("br.com.welmeren.integracao.winthosmarthube.domain", ClasseDisponivelComoRecursoExterno.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
