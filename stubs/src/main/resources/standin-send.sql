-- Stand-in data (the rows an ERP administrator would register) for the send flows. They use the API
-- company 100 of standin-fetch.sql (StubApiServer, its token route 100), so this file runs after that one.
-- The stub's collection "parceiros" (stub-api-data.json) takes only partners of the regions it holds in
-- "regioes" (GO, MG): the client of DF is rejected there.
--   flow 300: the clients fetched from the stub (route 300), then each one sent to /api/parceiros in threads
--             (EnvioIntegracaoStatusRecebido); the rejected one is reprocessed and sent again;
--   flow 310: the clients of MG fetched (route 310), a lot opened (CriaVariavelTemporaria, {{LOTE}}), all sent
--             in one batch into the lot (EnvioIntegracaoStatusRecebidoLote), the lot closed
--             (FinalizaVariavelTemporaria), its status asked (ConsultarStatusPosIntegracao), then each processed
--             record of the request confirmed (EnvioIntegracaoStatusProcessado: the partner again, CONFIRMADO);
--   flow 320: products left EMPROCESSAMENTO (status 4) by the ERP, sent in one call
--             (EnvioIntegracaoStatusEmProcessamento).
-- Error rule: a send into a closed lot (409 from route 312) opens a new lot through route 311.
-- The resource classes are registered with their ClassesPluginWsh codes as ids (as the service registers
-- them), which the lot roll-over looks up. Ids from 300 up (PCINTEGRACAOCORE from 900300).

MERGE INTO PCINTEGRACAODADOSMETODO KEY (ID) VALUES (1, 'EXECUTAR', '');
MERGE INTO PCINTEGRACAODADOSCLASSE KEY (ID) SELECT CODIGO, NOME, NOME FROM (
  SELECT 2 CODIGO, 'BUSCAROTASERVICONAOPAGINADA' NOME FROM DUAL UNION ALL SELECT 4, 'CRIAVARIAVELTEMPORARIA' FROM DUAL
  UNION ALL SELECT 5, 'FINALIZAVARIAVELTEMPORARIA' FROM DUAL UNION ALL SELECT 7, 'ENVIOINTEGRACAOSTATUSRECEBIDO' FROM DUAL
  UNION ALL SELECT 8, 'ENVIOINTEGRACAOSTATUSEMPROCESSAMENTO' FROM DUAL UNION ALL SELECT 9, 'CONSULTARSTATUSPOSINTEGRACAO' FROM DUAL
  UNION ALL SELECT 10, 'ENVIOINTEGRACAOSTATUSPROCESSADO' FROM DUAL UNION ALL SELECT 11, 'ENVIOINTEGRACAOSTATUSRECEBIDOLOTE' FROM DUAL);
MERGE INTO PCINTEGRACAOCLASSEMETODO KEY (ID)
SELECT ID, ID, 1 FROM PCINTEGRACAODADOSCLASSE WHERE ID IN (2, 4, 5, 7, 8, 9, 10, 11);

-- Fetch routes (TIPOPROCESSO BUSCAR: the reprocessing looks at these); each client becomes a partner record.
INSERT INTO PCINTEGRACAOROTASERVICO (ID, IDEMPRESAAPI, SERVICO, ARQUITETURA, TIPOPROCESSO, ATIVO, LAYOUTCOMUNICACAO, LAYOUTTRANSFORMACAO)
SELECT ID, 100, SERVICO, 'REST', 'BUSCAR', 'S',
 '{"name":"' || SERVICO || '","request":{"method":"GET","header":[{"key":"Authorization","value":"Bearer {{TOKEN}}"}],"url":{"raw":"{{URL_BASE}}/api/clientes' || FILTRO || '"}}}',
 '[{"operation":"shift","spec":{"*":{"codigo":["idExterno[]","idInterno[]","parceiros[&1].codigo"],"#PARCEIRO":"tipoIdInterno[]","nome":"parceiros[&1].nome","cpfCnpj":"parceiros[&1].documento","uf":"parceiros[&1].uf"}}},{"operation":"default","spec":{"_attr_access":"parceiros"}}]'
  FROM (SELECT 300 ID, 'parceiros: clientes' SERVICO, '' FILTRO FROM DUAL UNION ALL SELECT 310, 'parceiros MG: clientes', '?uf=MG' FROM DUAL);
-- Products the ERP handed over (their records below); not itself in a flow.
INSERT INTO PCINTEGRACAOROTASERVICO (ID, IDEMPRESAAPI, SERVICO, ARQUITETURA, TIPOPROCESSO, ATIVO, LAYOUTCOMUNICACAO)
VALUES (320, 100, 'produtos do ERP', 'REST', 'BUSCAR', 'S', '');

-- Send routes: the record's transformed data ({{CLIENT_JSON}}) as the body.
INSERT INTO PCINTEGRACAOROTASERVICO (ID, IDEMPRESAAPI, SERVICO, ARQUITETURA, ATIVO, LAYOUTCOMUNICACAO)
SELECT ID, 100, SERVICO, 'REST', 'S',
 '{"name":"' || SERVICO || '","request":{"method":"' || METODO || '","header":[{"key":"Authorization","value":"Bearer {{TOKEN}}"},{"key":"Content-Type","value":"application/json"}],"bodyraw":"{{CLIENT_JSON}}","url":{"raw":"{{URL_BASE}}' || CAMINHO || '"}}}'
  FROM (SELECT 301 ID, 'parceiros: envio' SERVICO, 'POST' METODO, '/api/parceiros' CAMINHO FROM DUAL
        UNION ALL SELECT 312, 'parceiros MG: envio em lote', 'POST', '/api/parceiros?lote={{LOTE}}' FROM DUAL
        UNION ALL SELECT 321, 'produtos em processamento: envio', 'POST', '/api/produtos' FROM DUAL);
INSERT INTO PCINTEGRACAOVARIAVEIS (ID, IDROTASERVICO, CHAVE, VALOR, TIPOVALOR)
SELECT 300 + ROWNUM, ID, '{{CLIENT_JSON}}', ':PCINTEGRACAOCORE.DADOSTRANSFORMADOS', 'STRING'
  FROM PCINTEGRACAOROTASERVICO WHERE ID IN (301, 312, 321);
-- The confirmation: the partner again, by its code, marked CONFIRMADO (fields from the record's JSON).
INSERT INTO PCINTEGRACAOROTASERVICO (ID, IDEMPRESAAPI, SERVICO, ARQUITETURA, ATIVO, LAYOUTCOMUNICACAO)
VALUES (315, 100, 'parceiros MG: confirmacao', 'REST', 'S',
 '{"name":"parceiros MG: confirmacao","request":{"method":"PUT","header":[{"key":"Authorization","value":"Bearer {{TOKEN}}"},{"key":"Content-Type","value":"application/json"}],"bodyraw":{"codigo":"{{CODIGO}}","nome":"{{NOME}}","documento":"{{DOCUMENTO}}","uf":"{{UF}}","situacao":"CONFIRMADO"},"url":{"raw":"{{URL_BASE}}/api/parceiros/{{CODIGO}}"}}}');
INSERT INTO PCINTEGRACAOVARIAVEIS (ID, IDROTASERVICO, CHAVE, VALOR, TIPOVALOR)
SELECT 310 + ROWNUM, 315, '{{' || UPPER(X) || '}}', ':PCINTEGRACAOCORE.DADOSTRANSFORMADOS->' || X, 'STRING'
  FROM (SELECT 'codigo' X FROM DUAL UNION ALL SELECT 'nome' FROM DUAL UNION ALL SELECT 'documento' FROM DUAL
        UNION ALL SELECT 'uf' FROM DUAL);

-- The lot: opened (its id becomes the temporary variable {{LOTE}}), closed, and its status.
INSERT INTO PCINTEGRACAOROTASERVICO (ID, IDEMPRESAAPI, SERVICO, ARQUITETURA, ATIVO, LAYOUTCOMUNICACAO, LAYOUTTRANSFORMACAO)
VALUES (311, 100, 'lote: abrir', 'REST', 'S',
 '{"name":"Abrir lote","request":{"method":"POST","header":[{"key":"Authorization","value":"Bearer {{TOKEN}}"}],"url":{"raw":"{{URL_BASE}}/lotes"}}}',
 '[{"operation":"shift","spec":{"data":{"lote":"[0].valor","#{{LOTE}}":"[0].chave"}}}]');
INSERT INTO PCINTEGRACAOROTASERVICO (ID, IDEMPRESAAPI, SERVICO, ARQUITETURA, ATIVO, LAYOUTCOMUNICACAO)
VALUES (313, 100, 'lote: fechar', 'REST', 'S',
 '{"name":"Fechar lote","request":{"method":"POST","header":[{"key":"Authorization","value":"Bearer {{TOKEN}}"}],"url":{"raw":"{{URL_BASE}}/lotes/{{LOTE}}/fechar"}}}');
INSERT INTO PCINTEGRACAOROTASERVICO (ID, IDEMPRESAAPI, SERVICO, ARQUITETURA, ATIVO, LAYOUTCOMUNICACAO, LAYOUTTRANSFORMACAO)
VALUES (314, 100, 'lote: status', 'REST', 'S',
 '{"name":"Status do lote","request":{"method":"GET","header":[{"key":"Authorization","value":"Bearer {{TOKEN}}"}],"url":{"raw":"{{URL_BASE}}/lotes/{{LOTE}}"}}}',
 '[{"operation":"shift","spec":{"status":{"PROCESSADO":{"#2":"status"},"REJEITADO":{"#3":"status"},"EMPROCESSAMENTO":{"#4":"status"}},"mensagem":"mensagem"}}]');

INSERT INTO PCINTEGRACAOERROREQUISICAO (ID, IDROTAERRO, IDROTAEXEC, HTTPSTATUS, LAYOUTERROTRANSFORMADO)
VALUES (300, 312, 311, 409, '[{"operation":"shift","spec":{"success":{"false":{"#true":"executar"}}}}]');

INSERT INTO PCINTEGRACAOFLUXOEXECUCAO (ID, IDFLUXO, DESCRICAO, ORDEMEXECUCAO, IDROTASERVICO, IDINTEGRACAOCLASSEMETODO, IDDEPENDENTE, ATIVO, EVENTO)
SELECT ID, IDFLUXO, DESCRICAO, ORDEM, ROTA, CLASSE, DEPENDENTE, 'S', 'N' FROM (
  SELECT 300 ID, 300 IDFLUXO, 'Parceiros: busca' DESCRICAO, 1 ORDEM, 300 ROTA, 2 CLASSE, NULL DEPENDENTE FROM DUAL
  UNION ALL SELECT 301, 300, 'Parceiros: envio', 2, 301, 7, 300 FROM DUAL
  UNION ALL SELECT 310, 310, 'Parceiros MG: busca', 1, 310, 2, NULL FROM DUAL
  UNION ALL SELECT 311, 310, 'Parceiros MG: abrir lote', 2, 311, 4, NULL FROM DUAL
  UNION ALL SELECT 312, 310, 'Parceiros MG: envio em lote', 3, 312, 11, 310 FROM DUAL
  UNION ALL SELECT 313, 310, 'Parceiros MG: fechar lote', 4, 313, 5, 310 FROM DUAL
  UNION ALL SELECT 314, 310, 'Parceiros MG: status do lote', 5, 314, 9, NULL FROM DUAL
  UNION ALL SELECT 315, 310, 'Parceiros MG: confirmacao', 6, 315, 10, 310 FROM DUAL
  UNION ALL SELECT 320, 320, 'Produtos em processamento: envio', 1, 321, 8, 320 FROM DUAL);

INSERT INTO PCINTEGRACAOCORE (ID, STATUS, TIPODOCUMENTO, IDROTASERVICO, IDFLUXO, IDEXTERNO, IDINTERNO, DADOSTRANSFORMADOS)
SELECT ID, 4, 'PRODUTO', 320, 320, CODIGO, CODIGO,
       '{"codigo":"' || CODIGO || '","descricao":"' || DESCRICAO || '","preco":' || PRECO || ',"unidade":"PC"}'
  FROM (SELECT 900300 ID, '2001' CODIGO, 'Biscoito de polvilho 100g' DESCRICAO, '4.2' PRECO FROM DUAL
        UNION ALL SELECT 900301, '2002', 'Farinha de mandioca 1kg', '7.9' FROM DUAL);
