/*
 * Implements the parameter operations by passing each call straight to the repository. The three
 * read paths (list, by id, by name) run every returned entity through Util.loadValuesByType before
 * handing it back. The write paths return the repository's boolean result unchanged. Of these
 * methods, only save is annotated to run in a Spring transaction.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.parametrowsh;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.ParametroWsh;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.parametrowsh.ParametroWshRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ParametroWshServiceImpl implements ParametroWshService  {

  private ParametroWshRepository parametroWshRepository;

  @Autowired
  public ParametroWshServiceImpl(ParametroWshRepository parametroWshRepository) {
    this.parametroWshRepository = parametroWshRepository;
  }

  @Override
  public List<ParametroWsh> listParam(ParametroWsh parametroWsh) {
    List<ParametroWsh> listParam = parametroWshRepository.listParam(parametroWsh);
    // Each element is processed in place, and the same list instance the repository returned is
    // what the caller receives.
    listParam.forEach(p -> Util.loadValuesByType(p));
    return listParam;
  }

  @Override
  public ParametroWsh getById(long id) {
    ParametroWsh parametroWsh = parametroWshRepository.getById(id);
    Util.loadValuesByType(parametroWsh);
    return parametroWsh;
  }

  @Override
  public ParametroWsh getByName(String nome) {
    ParametroWsh parametroWsh = parametroWshRepository.getByName(nome);
    Util.loadValuesByType(parametroWsh);
    return parametroWsh;
  }

  /**
   * Setting rollbackFor to Exception.class widens Spring's default, which rolls back only on
   * unchecked exceptions, so checked exceptions also undo the save.
   */
  @Transactional(rollbackFor = Exception.class)
  @Override
  public boolean save(ParametroWsh parametroWsh) {
    return parametroWshRepository.save(parametroWsh);
  }

  @Override
  public boolean update(ParametroWsh parametroWsh) {
    return parametroWshRepository.update(parametroWsh);
  }

  @Override
  public Map<String, String> getParametroWTA(String codFilial, String nome) {
    return parametroWshRepository.getParametroWTA(codFilial,nome);
  }

  @Override
  public boolean retornarValorDefault(ParametroWsh parametro) {
    // The default is copied into the current value on the caller's own object before it is
    // persisted. The caller's instance therefore shows the reset even when update returns false.
    parametro.setValor(parametro.getValorPadrao());
    return parametroWshRepository.update(parametro);
  }
}
