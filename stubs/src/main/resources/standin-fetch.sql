-- Stand-in data (the rows an ERP administrator would register) for the fetch flows: one API company whose
-- REST API is StubApiServer (URLBASE: the stub's address, IPMOBILE/PORTAMOBILE of filial 99 in
-- standin-rows.sql, which runs first; tests set it to the port they start the stub on), its token and
-- refresh-token routes (client wsh; the secret is an ENCRYPTED variable, encrypted with the installer's
-- setup/util/Cryptography), and three flows:
--   flow 100: authenticate, then the clients, paged (PAGE_SIZE 3: several pages, fetched in threads);
--   flow 101: the products (one plain list, layout with =dePara / =gravarDePara over PCINTEGRACAODEPARA),
--             a lot opened at the stub (CriaVariavelTemporaria: temporary variable {{LOTE}}), then each
--             product again by its code (BuscaRotaNaoPagSubstVariaveis: {{CODIGO}} from the record's JSON,
--             {{ID_ORIGEM}} from SQL, {{LOTE}} from the temporary variables);
--   flow 102: the clients of GO as a zip of XML files, unpacked where the path.folder.temporary* parameters
--             say (ParametrosZipMeli).
-- The clients of route 102 stay RECEBIDO (status 1) for the send flows; the products of route 103 end
-- PROCESSADO once fetched again one by one. Ids from 100 up (from the sequences where the service also inserts).

INSERT INTO PCINTEGRACAOPARAMETROWSH (ID, NOME, NOMEALIAS, VALOR, DESCRICAO, TIPOVALOR, GRUPO, ATIVO, READONLY, ORDENACAO)
VALUES (DFSEQ_PCINTEGRACAOPARAMETROWSH.NEXTVAL, 'app.task.paginacao-winthor.page-size', 'Tamanho da Página', '3', 'Número de itens por página ao consultar APIs do Winthor.', 'INTEGER', 'EXECUCAO', 'S', 'N', 26);
INSERT INTO PCINTEGRACAOPARAMETROWSH (ID, NOME, NOMEALIAS, VALOR, DESCRICAO, TIPOVALOR, GRUPO, ATIVO, READONLY)
VALUES (DFSEQ_PCINTEGRACAOPARAMETROWSH.NEXTVAL, 'path.folder.temporary', 'Pasta temporária', './', 'Pasta dos arquivos zip recebidos.', 'STRING', 'GERAL', 'S', 'N');
INSERT INTO PCINTEGRACAOPARAMETROWSH (ID, NOME, NOMEALIAS, VALOR, DESCRICAO, TIPOVALOR, GRUPO, ATIVO, READONLY)
VALUES (DFSEQ_PCINTEGRACAOPARAMETROWSH.NEXTVAL, 'path.folder.temporary.meli.zipFileName', 'Arquivo zip', 'retorno.zip', 'Nome do arquivo zip recebido.', 'STRING', 'GERAL', 'S', 'N');
INSERT INTO PCINTEGRACAOPARAMETROWSH (ID, NOME, NOMEALIAS, VALOR, DESCRICAO, TIPOVALOR, GRUPO, ATIVO, READONLY)
VALUES (DFSEQ_PCINTEGRACAOPARAMETROWSH.NEXTVAL, 'path.folder.temporary.meli.zipExtractionFolder', 'Pasta de extração', 'zip-retorno/', 'Pasta onde o zip é extraído.', 'STRING', 'GERAL', 'S', 'N');
INSERT INTO PCINTEGRACAOPARAMETROWSH (ID, NOME, NOMEALIAS, VALOR, DESCRICAO, TIPOVALOR, GRUPO, ATIVO, READONLY)
VALUES (DFSEQ_PCINTEGRACAOPARAMETROWSH.NEXTVAL, 'path.folder.temporary.meli.xmlFolderAccess', 'Pasta dos XML', 'clientes/', 'Pasta dos XML dentro do zip.', 'STRING', 'GERAL', 'S', 'N');

INSERT INTO PCINTEGRACAODADOSEMPRESA (ID, NOME, URLBASE, WTA, MULTIFILIAL)
SELECT 100, 'API REST (stub)', 'http://' || H.VALOR || ':' || P.VALOR, 'N', 'N'
  FROM PCPARAMETROWTA H, PCPARAMETROWTA P
 WHERE H.CODFILIAL = '99' AND H.NOME = 'IPMOBILE' AND P.CODFILIAL = '99' AND P.NOME = 'PORTAMOBILE';

INSERT INTO PCINTEGRACAODADOSMETODO (ID, NOME, DESCRICAO) VALUES (100, 'EXECUTAR', '');
INSERT INTO PCINTEGRACAODADOSCLASSE (ID, NOME, DESCRICAO) VALUES (100, 'AUTENTICADORREFRESHTOKENAPI', 'Autenticacao e refresh token');
INSERT INTO PCINTEGRACAODADOSCLASSE (ID, NOME, DESCRICAO) VALUES (101, 'BUSCAROTASERVICOPAGINADA', 'Busca paginada');
INSERT INTO PCINTEGRACAODADOSCLASSE (ID, NOME, DESCRICAO) VALUES (102, 'BUSCAROTASERVICONAOPAGINADA', 'Busca nao paginada');
INSERT INTO PCINTEGRACAODADOSCLASSE (ID, NOME, DESCRICAO) VALUES (103, 'CRIAVARIAVELTEMPORARIA', 'Cria variavel temporaria');
INSERT INTO PCINTEGRACAODADOSCLASSE (ID, NOME, DESCRICAO) VALUES (104, 'BUSCAROTANAOPAGSUBSTVARIAVEIS', 'Busca com substituicao de variaveis');
INSERT INTO PCINTEGRACAOCLASSEMETODO (ID, IDINTEGRACAODADOSCLASSE, IDINTEGRACAODADOSMETODO)
SELECT ID, ID, 100 FROM PCINTEGRACAODADOSCLASSE WHERE ID BETWEEN 100 AND 104;

INSERT INTO PCINTEGRACAOROTASERVICO (ID, IDEMPRESAAPI, SERVICO, ARQUITETURA, ATIVO, AUTENTICADOR, REFRESHTOKEN, LAYOUTCOMUNICACAO)
VALUES (100, 100, 'token', 'REST', 'S', 'S', 'N',
 '{"name":"Token","request":{"method":"POST","header":[{"key":"Content-Type","value":"application/x-www-form-urlencoded"}],"body":[{"key":"grant_type","value":"client_credentials"},{"key":"client_id","value":"{{CLIENT_ID}}"},{"key":"client_secret","value":"{{CLIENT_SECRET}}"}],"url":{"raw":"{{URL_BASE}}/oauth/token"}}}');
INSERT INTO PCINTEGRACAOROTASERVICO (ID, IDEMPRESAAPI, SERVICO, ARQUITETURA, ATIVO, AUTENTICADOR, REFRESHTOKEN, LAYOUTCOMUNICACAO)
VALUES (101, 100, 'refresh token', 'REST', 'S', 'N', 'S',
 '{"name":"Refresh token","request":{"method":"POST","header":[{"key":"Content-Type","value":"application/x-www-form-urlencoded"}],"body":[{"key":"grant_type","value":"refresh_token"},{"key":"refresh_token","value":"{{REFRESH_TOKEN}}"}],"url":{"raw":"{{URL_BASE}}/oauth/token"}}}');
INSERT INTO PCINTEGRACAOROTASERVICO (ID, IDEMPRESAAPI, SERVICO, ARQUITETURA, ATIVO, LAYOUTCOMUNICACAO, LAYOUTTRANSFORMACAO)
VALUES (102, 100, 'clientes', 'REST', 'S',
 '{"name":"Clientes","request":{"method":"GET","header":[{"key":"Authorization","value":"Bearer {{TOKEN}}"}],"url":{"raw":"{{URL_BASE}}/api/clientes","query":[{"key":"page","value":"{{PAGE}}"},{"key":"pageSize","value":"{{PAGE_SIZE}}"}]}}}',
 '[{"operation":"shift","spec":{"items":{"*":{"codigo":["idExterno[]","clientes[&1].codigo"],"nome":"clientes[&1].nome","cpfCnpj":"clientes[&1].documento","cidade":"clientes[&1].cidade","uf":"clientes[&1].uf"}}}},{"operation":"default","spec":{"_attr_access":"clientes"}},{"operation":"br.com.welmeren.integracao.winthosmarthube.infra.jolt.custom.JoltModifyCustomOperation","spec":{"clientes":{"*":{"localidade":"=concaternar(@(1,cidade),''/'',@(1,uf))"}}}}]');
INSERT INTO PCINTEGRACAOROTASERVICO (ID, IDEMPRESAAPI, SERVICO, ARQUITETURA, ATIVO, LAYOUTCOMUNICACAO, LAYOUTTRANSFORMACAO)
VALUES (103, 100, 'produtos', 'REST', 'S',
 '{"name":"Produtos","request":{"method":"GET","header":[{"key":"Authorization","value":"Bearer {{TOKEN}}"}],"url":{"raw":"{{URL_BASE}}/api/produtos"}}}',
 '[{"operation":"shift","spec":{"*":{"codigo":["idExterno[]","produtos[&1].codigo"],"descricao":"produtos[&1].descricao","preco":"produtos[&1].preco","unidade":"produtos[&1].unidade"}}},{"operation":"default","spec":{"_attr_access":"produtos"}},{"operation":"br.com.welmeren.integracao.winthosmarthube.infra.jolt.custom.JoltModifyCustomOperation","spec":{"produtos":{"*":{"codEmbalagem":"=dePara(''PCEMBALAGEM'',''UNIDADE'','''',@(1,unidade))","deParaGravado":"=gravarDePara(''PCPRODUT'',''CODPROD'',@(1,codigo),@(1,descricao))"}}}}]');
INSERT INTO PCINTEGRACAOROTASERVICO (ID, IDEMPRESAAPI, SERVICO, ARQUITETURA, ATIVO, LAYOUTCOMUNICACAO, LAYOUTTRANSFORMACAO)
VALUES (104, 100, 'lote', 'REST', 'S',
 '{"name":"Lote","request":{"method":"POST","header":[{"key":"Authorization","value":"Bearer {{TOKEN}}"}],"url":{"raw":"{{URL_BASE}}/lotes"}}}',
 '[{"operation":"shift","spec":{"data":{"lote":"[0].valor","#{{LOTE}}":"[0].chave"}}}]');
INSERT INTO PCINTEGRACAOROTASERVICO (ID, IDEMPRESAAPI, SERVICO, ARQUITETURA, ATIVO, LAYOUTCOMUNICACAO, LAYOUTTRANSFORMACAO)
VALUES (105, 100, 'produto', 'REST', 'S',
 '{"name":"Produto","request":{"method":"GET","header":[{"key":"Authorization","value":"Bearer {{TOKEN}}"}],"url":{"raw":"{{URL_BASE}}/api/produtos/{{CODIGO}}","query":[{"key":"lote","value":"{{LOTE}}"}]}}}',
 '[{"operation":"shift","spec":{"codigo":["idExterno","codigo"],"descricao":"descricao","preco":"preco"}},{"operation":"default","spec":{"lote":"{{LOTE}}","idOrigem":"{{ID_ORIGEM}}"}}]');
INSERT INTO PCINTEGRACAOROTASERVICO (ID, IDEMPRESAAPI, SERVICO, ARQUITETURA, ATIVO, LAYOUTCOMUNICACAO, LAYOUTTRANSFORMACAO)
VALUES (106, 100, 'clientes GO (zip)', 'REST', 'S',
 '{"name":"Clientes GO (ZIP)","caminhoArquivoZip":"{{ARQUIVO_ZIP}}","caminhoDeletePastaTemp":"{{PASTA_ZIP}}","request":{"method":"GET","header":[{"key":"Authorization","value":"Bearer {{TOKEN}}"}],"url":{"raw":"{{URL_BASE}}/zip/clientes","query":[{"key":"uf","value":"GO"}]}}}',
 '[{"operation":"shift","spec":{"codigo":["idExterno","codigo"],"nome":"nome","cidade":"cidade","uf":"uf"}},{"operation":"br.com.welmeren.integracao.winthosmarthube.infra.jolt.custom.JoltModifyCustomOperation","spec":{"localidade":"=concaternar(@(1,cidade),''/'',@(1,uf))"}}]');

INSERT INTO PCINTEGRACAOVARIAVEIS (ID, IDROTASERVICO, CHAVE, VALOR, TIPOVALOR) VALUES (100, 100, '{{CLIENT_ID}}', 'wsh', 'STRING');
INSERT INTO PCINTEGRACAOVARIAVEIS (ID, IDROTASERVICO, CHAVE, VALOR, TIPOVALOR) VALUES (101, 100, '{{CLIENT_SECRET}}', 'ezR/E2gQvui74wJOpDLO6Q==', 'ENCRYPTED');
INSERT INTO PCINTEGRACAOVARIAVEIS (ID, IDROTASERVICO, CHAVE, VALOR, TIPOVALOR) VALUES (102, 101, '{{REFRESH_TOKEN}}', 'SELECT REFRESHTOKEN FROM PCINTEGRACAODADOSEMPRESA WHERE ID = 100', 'SELECT');
INSERT INTO PCINTEGRACAOVARIAVEIS (ID, IDROTASERVICO, CHAVE, VALOR, TIPOVALOR) VALUES (103, 105, '{{CODIGO}}', ':PCINTEGRACAOCORE.DADOSTRANSFORMADOS->codigo', 'STRING');
INSERT INTO PCINTEGRACAOVARIAVEIS (ID, IDROTASERVICO, CHAVE, VALOR, TIPOVALOR) VALUES (104, 105, '{{ID_ORIGEM}}', 'SELECT ID FROM PCINTEGRACAOCORE WHERE ID = :IDINTEGRACAOCORE', 'SELECT');
INSERT INTO PCINTEGRACAOVARIAVEIS (ID, IDROTASERVICO, CHAVE, VALOR, TIPOVALOR) VALUES (105, 106, '{{ARQUIVO_ZIP}}',
 'SELECT T.VALOR || A.VALOR FROM PCINTEGRACAOPARAMETROWSH T, PCINTEGRACAOPARAMETROWSH A WHERE T.NOME = ''path.folder.temporary'' AND A.NOME = ''path.folder.temporary.meli.zipFileName''', 'SELECT');
INSERT INTO PCINTEGRACAOVARIAVEIS (ID, IDROTASERVICO, CHAVE, VALOR, TIPOVALOR) VALUES (106, 106, '{{PASTA_ZIP}}',
 'SELECT T.VALOR || P.VALOR FROM PCINTEGRACAOPARAMETROWSH T, PCINTEGRACAOPARAMETROWSH P WHERE T.NOME = ''path.folder.temporary'' AND P.NOME = ''path.folder.temporary.meli.zipExtractionFolder''', 'SELECT');

INSERT INTO PCINTEGRACAODEPARA (ID, TABELA, CAMPO, IDINTERNO, IDEXTERNO) VALUES (DFSEQ_PCINTEGRACAODEPARA.NEXTVAL, 'PCEMBALAGEM', 'UNIDADE', '1', 'PC');
INSERT INTO PCINTEGRACAODEPARA (ID, TABELA, CAMPO, IDINTERNO, IDEXTERNO) VALUES (DFSEQ_PCINTEGRACAODEPARA.NEXTVAL, 'PCEMBALAGEM', 'UNIDADE', '2', 'UN');

INSERT INTO PCINTEGRACAOFLUXOEXECUCAO (ID, IDFLUXO, DESCRICAO, ORDEMEXECUCAO, IDROTASERVICO, IDINTEGRACAOCLASSEMETODO, IDDEPENDENTE, ATIVO, EVENTO)
VALUES (100, 100, 'Clientes: autenticar', 1, 100, 100, NULL, 'S', 'N');
INSERT INTO PCINTEGRACAOFLUXOEXECUCAO (ID, IDFLUXO, DESCRICAO, ORDEMEXECUCAO, IDROTASERVICO, IDINTEGRACAOCLASSEMETODO, IDDEPENDENTE, ATIVO, EVENTO)
VALUES (101, 100, 'Clientes: busca paginada', 2, 102, 101, NULL, 'S', 'N');
INSERT INTO PCINTEGRACAOFLUXOEXECUCAO (ID, IDFLUXO, DESCRICAO, ORDEMEXECUCAO, IDROTASERVICO, IDINTEGRACAOCLASSEMETODO, IDDEPENDENTE, ATIVO, EVENTO)
VALUES (102, 101, 'Produtos: busca', 1, 103, 102, NULL, 'S', 'N');
INSERT INTO PCINTEGRACAOFLUXOEXECUCAO (ID, IDFLUXO, DESCRICAO, ORDEMEXECUCAO, IDROTASERVICO, IDINTEGRACAOCLASSEMETODO, IDDEPENDENTE, ATIVO, EVENTO)
VALUES (103, 101, 'Produtos: lote', 2, 104, 103, NULL, 'S', 'N');
INSERT INTO PCINTEGRACAOFLUXOEXECUCAO (ID, IDFLUXO, DESCRICAO, ORDEMEXECUCAO, IDROTASERVICO, IDINTEGRACAOCLASSEMETODO, IDDEPENDENTE, ATIVO, EVENTO)
VALUES (104, 101, 'Produtos: cada produto pelo codigo', 3, 105, 104, 103, 'S', 'N');
INSERT INTO PCINTEGRACAOFLUXOEXECUCAO (ID, IDFLUXO, DESCRICAO, ORDEMEXECUCAO, IDROTASERVICO, IDINTEGRACAOCLASSEMETODO, IDDEPENDENTE, ATIVO, EVENTO)
VALUES (105, 102, 'Clientes GO: zip', 1, 106, 102, NULL, 'S', 'N');
