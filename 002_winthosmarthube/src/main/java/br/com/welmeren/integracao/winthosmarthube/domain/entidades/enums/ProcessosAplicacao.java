/*
 * Names the application's background processes, each carrying its own constant name as text, and
 * resolves configured task names to a constant.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums;

import java.util.Objects;
import java.util.stream.Stream;

public enum ProcessosAplicacao {

        CONTROLADOR_CHAMADA_API("CONTROLADOR_CHAMADA_API"),
        GERAR_PEDIDO_NFE("GERAR_PEDIDO_NFE"),
        PROCESSAR_DADOS("PROCESSAR_DADOS"), ENCERRAR_VARIAVEIS("ENCERRAR_VARIAVEIS"),
        ALL("ALL"), REPROCESSAR_DADOS("REPROCESSAR_DADOS"),
        REMOVER_DADOS_ANTIGOS("REMOVER_DADOS_ANTIGOS");

        private String descricao;

        ProcessosAplicacao(String descricao) {
            this.descricao = descricao;
        }

        public String getDescricao() {
            return descricao;
        }


     /**
      * Null, or text that matches no constant after trimming and upper-casing, yields ALL; "
      * processar_dados " gives PROCESSAR_DADOS.
      */
     public static ProcessosAplicacao of(String taskStr){
         if (Objects.isNull(taskStr)) return ALL;
            return Stream.of(ProcessosAplicacao.values())
                .filter(task -> task.descricao.equals(taskStr.trim().toUpperCase()))
                .findFirst()
                .orElse(ALL);
        }
}
