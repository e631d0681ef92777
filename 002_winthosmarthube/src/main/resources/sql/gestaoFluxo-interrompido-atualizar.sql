UPDATE PCINTEGRACAOGESTAOFLUXO
   SET STATUSEXECUCAO = 3,
       ERRO = 'Execução interrompida: a aplicação foi finalizada',
       DATAFINAL = SYSDATE
 WHERE STATUSEXECUCAO = 1
