-- Stand-in for the ERP's own tables and rows that the service reads at start (not the service's DDL):
-- PCPARAMETROWTA, the ERP parameters per filial. IPMOBILE/PORTAMOBILE of filial 99 address the ERP's
-- application server (the WTA), here StubApiServer on localhost at 8889, the WTA port the service's own
-- parameter port.wta holds by default (start.sh starts it there; tests set PORTAMOBILE to the port they use).
CREATE TABLE PCPARAMETROWTA (
  CODFILIAL VARCHAR2(2) NOT NULL,
  NOME VARCHAR2(50) NOT NULL,
  VALOR VARCHAR2(4000),
  PRIMARY KEY (CODFILIAL, NOME)
);

INSERT INTO PCPARAMETROWTA (CODFILIAL, NOME, VALOR) VALUES ('99', 'IPMOBILE', 'localhost');
INSERT INTO PCPARAMETROWTA (CODFILIAL, NOME, VALOR) VALUES ('99', 'PORTAMOBILE', '8889');
