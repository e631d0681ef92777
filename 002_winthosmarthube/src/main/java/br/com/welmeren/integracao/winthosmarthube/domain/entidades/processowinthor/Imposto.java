/*
 * Holds a record of nullable BigDecimal values that a caller creates with the no-argument
 * constructor, fills through setters and reads back through getters. Field names fall into prefix
 * groups, and the Icms group splits further into named and numbered subgroups. Each plain accessor
 * only stores or returns the reference, with no check, copy or link between fields. The only logic
 * is in three derived readers. Each scans several numbered Icms subgroups in a fixed order and
 * returns the first non-null value, or null when none is set. So which subgroup a caller fills
 * decides what those readers report, while the order of setter calls does not.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * The class holds 297 BigDecimal fields, all declared one after another before the constructor,
 * and each starts null. A reader cannot tell a value that was never supplied from one cleared with
 * null. The class declares no equals, hashCode or toString, so two instances holding equal values
 * compare by identity. Nothing is synchronized, so callers that share one instance across threads
 * have to order the writes and reads themselves.
 */
public class Imposto {

    /**
     * The Cofins fields come in four subgroups marked by the second name part: Cofinsaliq with
     * four fields, Cofinsnt with one, Cofinsoutr with six and Cofinsqtde with four. Each subgroup
     * keeps its own copy of shared parts such as Cst, Vbc or Qbcprod, so the same name part under
     * two subgroups is two independent fields. No derived reader further down touches any Cofins
     * field, so these are reached only through their own getters.
     */
    private BigDecimal impostoCofinsCofinsaliqCst;
    private BigDecimal impostoCofinsCofinsaliqPcofins;
    private BigDecimal impostoCofinsCofinsaliqVbc;
    private BigDecimal impostoCofinsCofinsaliqVcofins;
    /**
     * Cofinsnt has a single field, its Cst. Unlike the three other Cofins subgroups it carries no
     * amounts, so setting it affects nothing but its own getter.
     */
    private BigDecimal impostoCofinsCofinsntCst;
    /**
     * Cofinsoutr holds the widest Cofins set. The Pcofins and Vbc pair and the Qbcprod and
     * Valiqprod pair sit side by side here. The class neither requires nor prevents filling both
     * pairs at once, and it never derives Vcofins from either pair.
     */
    private BigDecimal impostoCofinsCofinsoutrCst;
    private BigDecimal impostoCofinsCofinsoutrPcofins;
    private BigDecimal impostoCofinsCofinsoutrQbcprod;
    private BigDecimal impostoCofinsCofinsoutrValiqprod;
    private BigDecimal impostoCofinsCofinsoutrVbc;
    private BigDecimal impostoCofinsCofinsoutrVcofins;
    /**
     * Cofinsqtde keeps the Qbcprod and Valiqprod pair without any Vbc. Its Vcofins is a stored
     * value like every other and is never computed from the two fields before it.
     */
    private BigDecimal impostoCofinsCofinsqtdeCst;
    private BigDecimal impostoCofinsCofinsqtdeQbcprod;
    private BigDecimal impostoCofinsCofinsqtdeValiqprod;
    private BigDecimal impostoCofinsCofinsqtdeVcofins;
    /**
     * Cofinsst declares five fields and no Cst, unlike the Cofins subgroups above. A name match on
     * the text impostoCofins also picks these up, because impostoCofinsst begins with it, so code
     * that groups fields by that prefix sees twenty fields rather than fifteen.
     */
    private BigDecimal impostoCofinsstPcofins;
    private BigDecimal impostoCofinsstQbcprod;
    private BigDecimal impostoCofinsstValiqprod;
    private BigDecimal impostoCofinsstVbc;
    private BigDecimal impostoCofinsstVcofins;
    /**
     * Devol holds two values, the first under an inner Ipi part. They share no storage with the
     * impostoIpi fields further down, so writing one of those leaves these null.
     */
    private BigDecimal impostoDevolIpiVipidevol;
    private BigDecimal impostoDevolPdevol;
    /**
     * Icmspart has fifteen fields, including its own Cst, Picms and Vicms. None of the three
     * derived Icms readers looks at this subgroup, so a record filled only here gets null from all
     * three.
     */
    private BigDecimal impostoIcmsIcmspartCst;
    private BigDecimal impostoIcmsIcmspartModbc;
    private BigDecimal impostoIcmsIcmspartModbcst;
    private BigDecimal impostoIcmsIcmspartOrig;
    private BigDecimal impostoIcmsIcmspartPbcop;
    private BigDecimal impostoIcmsIcmspartPicms;
    private BigDecimal impostoIcmsIcmspartPicmsst;
    private BigDecimal impostoIcmsIcmspartPmvast;
    private BigDecimal impostoIcmsIcmspartPredbc;
    private BigDecimal impostoIcmsIcmspartPredbcst;
    private BigDecimal impostoIcmsIcmspartUfst;
    private BigDecimal impostoIcmsIcmspartVbc;
    private BigDecimal impostoIcmsIcmspartVbcst;
    private BigDecimal impostoIcmsIcmspartVicms;
    private BigDecimal impostoIcmsIcmspartVicmsst;
    /**
     * The Icmssn subgroups are numbered 101, 102, 201, 202, 500 and 900, and each keeps a Csosn
     * where the numbered Icms subgroups keep a Cst. getImpostoIcmsIcmsCst reads only those Cst
     * fields, so a record filled only in these subgroups gets null from it. The other two derived
     * readers skip these subgroups as well.
     */
    private BigDecimal impostoIcmsIcmssn101Csosn;
    private BigDecimal impostoIcmsIcmssn101Orig;
    private BigDecimal impostoIcmsIcmssn101Pcredsn;
    private BigDecimal impostoIcmsIcmssn101Vcredicmssn;
    /**
     * Icmssn102 holds only Csosn and Orig, the smallest of the Icmssn subgroups, and neither field
     * feeds any other method.
     */
    private BigDecimal impostoIcmsIcmssn102Csosn;
    private BigDecimal impostoIcmsIcmssn102Orig;
    /**
     * Icmssn201 has thirteen fields and Icmssn202 has eleven. The 202 set is the 201 set without
     * Pcredsn and Vcredicmssn. The same name part in each is a separate field, so copying one
     * subgroup into the other takes a getter and setter call per field.
     */
    private BigDecimal impostoIcmsIcmssn201Csosn;
    private BigDecimal impostoIcmsIcmssn201Modbcst;
    private BigDecimal impostoIcmsIcmssn201Orig;
    private BigDecimal impostoIcmsIcmssn201Pcredsn;
    private BigDecimal impostoIcmsIcmssn201Pfcpst;
    private BigDecimal impostoIcmsIcmssn201Picmsst;
    private BigDecimal impostoIcmsIcmssn201Pmvast;
    private BigDecimal impostoIcmsIcmssn201Predbcst;
    private BigDecimal impostoIcmsIcmssn201Vbcfcpst;
    private BigDecimal impostoIcmsIcmssn201Vbcst;
    private BigDecimal impostoIcmsIcmssn201Vcredicmssn;
    private BigDecimal impostoIcmsIcmssn201Vfcpst;
    private BigDecimal impostoIcmsIcmssn201Vicmsst;
    private BigDecimal impostoIcmsIcmssn202Csosn;
    private BigDecimal impostoIcmsIcmssn202Modbcst;
    private BigDecimal impostoIcmsIcmssn202Orig;
    private BigDecimal impostoIcmsIcmssn202Pfcpst;
    private BigDecimal impostoIcmsIcmssn202Picmsst;
    private BigDecimal impostoIcmsIcmssn202Pmvast;
    private BigDecimal impostoIcmsIcmssn202Predbcst;
    private BigDecimal impostoIcmsIcmssn202Vbcfcpst;
    private BigDecimal impostoIcmsIcmssn202Vbcst;
    private BigDecimal impostoIcmsIcmssn202Vfcpst;
    private BigDecimal impostoIcmsIcmssn202Vicmsst;
    /**
     * Icmssn500 declares thirteen fields with the same name parts that Icms60 carries apart from
     * its Csosn: Pst, Vbcstret, Vicmsstret, Picmsefet, Vicmssubstituto and the rest. Icmsst
     * carries them too. The three groups share no storage, so filling Icms60 leaves these null and
     * the reverse holds too.
     */
    private BigDecimal impostoIcmsIcmssn500Csosn;
    private BigDecimal impostoIcmsIcmssn500Orig;
    private BigDecimal impostoIcmsIcmssn500Pfcpstret;
    private BigDecimal impostoIcmsIcmssn500Picmsefet;
    private BigDecimal impostoIcmsIcmssn500Predbcefet;
    private BigDecimal impostoIcmsIcmssn500Pst;
    private BigDecimal impostoIcmsIcmssn500Vbcefet;
    private BigDecimal impostoIcmsIcmssn500Vbcfcpstret;
    private BigDecimal impostoIcmsIcmssn500Vbcstret;
    private BigDecimal impostoIcmsIcmssn500Vfcpstret;
    private BigDecimal impostoIcmsIcmssn500Vicmsefet;
    private BigDecimal impostoIcmsIcmssn500Vicmsstret;
    private BigDecimal impostoIcmsIcmssn500Vicmssubstituto;
    /**
     * Icmssn900 has eighteen fields and declares Picms and Vicms just as the numbered subgroups
     * do. But getImpostoIcmsVlICMS and impostoIcmsIcmsPicms never consult this subgroup, so values
     * stored only here never come out through those readers.
     */
    private BigDecimal impostoIcmsIcmssn900Csosn;
    private BigDecimal impostoIcmsIcmssn900Modbc;
    private BigDecimal impostoIcmsIcmssn900Modbcst;
    private BigDecimal impostoIcmsIcmssn900Orig;
    private BigDecimal impostoIcmsIcmssn900Pcredsn;
    private BigDecimal impostoIcmsIcmssn900Pfcpst;
    private BigDecimal impostoIcmsIcmssn900Picms;
    private BigDecimal impostoIcmsIcmssn900Picmsst;
    private BigDecimal impostoIcmsIcmssn900Pmvast;
    private BigDecimal impostoIcmsIcmssn900Predbc;
    private BigDecimal impostoIcmsIcmssn900Predbcst;
    private BigDecimal impostoIcmsIcmssn900Vbc;
    private BigDecimal impostoIcmsIcmssn900Vbcfcpst;
    private BigDecimal impostoIcmsIcmssn900Vbcst;
    private BigDecimal impostoIcmsIcmssn900Vcredicmssn;
    private BigDecimal impostoIcmsIcmssn900Vfcpst;
    private BigDecimal impostoIcmsIcmssn900Vicms;
    private BigDecimal impostoIcmsIcmssn900Vicmsst;
    /**
     * Icmsst has fifteen fields and adds Vbcstdest and Vicmsstdest beyond the set it shares with
     * Icms60 and Icmssn500. Its Cst is not part of the getImpostoIcmsIcmsCst scan, which covers
     * only the nine numbered subgroups from 00 to 90.
     */
    private BigDecimal impostoIcmsIcmsstCst;
    private BigDecimal impostoIcmsIcmsstOrig;
    private BigDecimal impostoIcmsIcmsstPfcpstret;
    private BigDecimal impostoIcmsIcmsstPicmsefet;
    private BigDecimal impostoIcmsIcmsstPredbcefet;
    private BigDecimal impostoIcmsIcmsstPst;
    private BigDecimal impostoIcmsIcmsstVbcefet;
    private BigDecimal impostoIcmsIcmsstVbcfcpstret;
    private BigDecimal impostoIcmsIcmsstVbcstdest;
    private BigDecimal impostoIcmsIcmsstVbcstret;
    private BigDecimal impostoIcmsIcmsstVfcpstret;
    private BigDecimal impostoIcmsIcmsstVicmsefet;
    private BigDecimal impostoIcmsIcmsstVicmsstdest;
    private BigDecimal impostoIcmsIcmsstVicmsstret;
    private BigDecimal impostoIcmsIcmsstVicmssubstituto;
    /**
     * Icms00 has eight fields and is the first subgroup every derived reader checks. A non-null 00
     * Cst, Picms or Vicms wins over any later subgroup, even when a later one also holds a value.
     * Its remaining fields, Modbc, Orig, Pfcp, Vbc and Vfcp, are read only through their own
     * getters.
     */
    private BigDecimal impostoIcmsIcms00Cst;
    private BigDecimal impostoIcmsIcms00Modbc;
    private BigDecimal impostoIcmsIcms00Orig;
    private BigDecimal impostoIcmsIcms00Pfcp;
    /**
     * First link of the impostoIcmsIcmsPicms chain; while this is non-null, every other Picms in
     * the class is ignored by that reader.
     */
    private BigDecimal impostoIcmsIcms00Picms;
    private BigDecimal impostoIcmsIcms00Vbc;
    private BigDecimal impostoIcmsIcms00Vfcp;
    /**
     * First link of the getImpostoIcmsVlICMS chain. A stored 0.00 here counts as set and hides any
     * later Vicms.
     */
    private BigDecimal impostoIcmsIcms00Vicms;
    /**
     * Icms10 has eighteen fields and is second in all three scans. Its Cst, Picms and Vicms come
     * out of the derived readers only while the matching Icms00 field is null. Its Pfcp, Vbcst and
     * other remaining fields are read by no derived method.
     */
    private BigDecimal impostoIcmsIcms10Cst;
    private BigDecimal impostoIcmsIcms10Modbc;
    private BigDecimal impostoIcmsIcms10Modbcst;
    private BigDecimal impostoIcmsIcms10Orig;
    private BigDecimal impostoIcmsIcms10Pfcp;
    private BigDecimal impostoIcmsIcms10Pfcpst;
    private BigDecimal impostoIcmsIcms10Picms;
    private BigDecimal impostoIcmsIcms10Picmsst;
    private BigDecimal impostoIcmsIcms10Pmvast;
    private BigDecimal impostoIcmsIcms10Predbcst;
    private BigDecimal impostoIcmsIcms10Vbc;
    private BigDecimal impostoIcmsIcms10Vbcfcp;
    private BigDecimal impostoIcmsIcms10Vbcfcpst;
    private BigDecimal impostoIcmsIcms10Vbcst;
    private BigDecimal impostoIcmsIcms10Vfcp;
    private BigDecimal impostoIcmsIcms10Vfcpst;
    private BigDecimal impostoIcmsIcms10Vicms;
    private BigDecimal impostoIcmsIcms10Vicmsst;
    /**
     * Icms20 has twelve fields and is third in every scan. Its Vicmsdeson, like every Vicmsdeson
     * in the numbered subgroups, is not read by getImpostoIcmsVlICMS, which looks only at fields
     * named Vicms.
     */
    private BigDecimal impostoIcmsIcms20Cst;
    private BigDecimal impostoIcmsIcms20Modbc;
    private BigDecimal impostoIcmsIcms20Motdesicms;
    private BigDecimal impostoIcmsIcms20Orig;
    private BigDecimal impostoIcmsIcms20Pfcp;
    private BigDecimal impostoIcmsIcms20Picms;
    private BigDecimal impostoIcmsIcms20Predbc;
    private BigDecimal impostoIcmsIcms20Vbc;
    private BigDecimal impostoIcmsIcms20Vbcfcp;
    private BigDecimal impostoIcmsIcms20Vfcp;
    private BigDecimal impostoIcmsIcms20Vicms;
    private BigDecimal impostoIcmsIcms20Vicmsdeson;
    /**
     * Icms30 has thirteen fields and a Cst, but no Picms and no plain Vicms, only Picmsst, Vicmsst
     * and Vicmsdeson. Among the derived readers, only getImpostoIcmsIcmsCst reads this subgroup,
     * fourth in its order.
     */
    private BigDecimal impostoIcmsIcms30Cst;
    private BigDecimal impostoIcmsIcms30Modbcst;
    private BigDecimal impostoIcmsIcms30Motdesicms;
    private BigDecimal impostoIcmsIcms30Orig;
    private BigDecimal impostoIcmsIcms30Pfcpst;
    private BigDecimal impostoIcmsIcms30Picmsst;
    private BigDecimal impostoIcmsIcms30Pmvast;
    private BigDecimal impostoIcmsIcms30Predbcst;
    private BigDecimal impostoIcmsIcms30Vbcfcpst;
    private BigDecimal impostoIcmsIcms30Vbcst;
    private BigDecimal impostoIcmsIcms30Vfcpst;
    private BigDecimal impostoIcmsIcms30Vicmsdeson;
    private BigDecimal impostoIcmsIcms30Vicmsst;
    /**
     * Icms40 holds just four values. Its Cst is fifth in the getImpostoIcmsIcmsCst scan, and since
     * it declares no Picms or Vicms the other two derived readers pass it by.
     */
    private BigDecimal impostoIcmsIcms40Cst;
    private BigDecimal impostoIcmsIcms40Motdesicms;
    private BigDecimal impostoIcmsIcms40Orig;
    private BigDecimal impostoIcmsIcms40Vicmsdeson;
    /**
     * Icms51 has thirteen fields and appears in all three scans: Cst sixth, Picms fourth and Vicms
     * fourth in their orders. Pdif, Vicmsdif and Vicmsop sit beside Vicms as separate fields, and
     * only Vicms feeds getImpostoIcmsVlICMS.
     */
    private BigDecimal impostoIcmsIcms51Cst;
    private BigDecimal impostoIcmsIcms51Modbc;
    private BigDecimal impostoIcmsIcms51Orig;
    private BigDecimal impostoIcmsIcms51Pdif;
    private BigDecimal impostoIcmsIcms51Pfcp;
    private BigDecimal impostoIcmsIcms51Picms;
    private BigDecimal impostoIcmsIcms51Predbc;
    private BigDecimal impostoIcmsIcms51Vbc;
    private BigDecimal impostoIcmsIcms51Vbcfcp;
    private BigDecimal impostoIcmsIcms51Vfcp;
    private BigDecimal impostoIcmsIcms51Vicms;
    private BigDecimal impostoIcmsIcms51Vicmsdif;
    private BigDecimal impostoIcmsIcms51Vicmsop;
    /**
     * Icms60 has thirteen fields but no Picms or Vicms. impostoIcmsIcmsPicms reads its Picmsefet
     * in the slot where other subgroups give Picms, fifth in that order. getImpostoIcmsVlICMS
     * reads no field of this subgroup. Its Cst is seventh in the Cst scan.
     */
    private BigDecimal impostoIcmsIcms60Cst;
    private BigDecimal impostoIcmsIcms60Orig;
    private BigDecimal impostoIcmsIcms60Pfcpstret;
    /**
     * The only field outside a Cst that a derived reader takes from the 60 subgroup;
     * impostoIcmsIcmsPicms returns it when 00, 10, 20 and 51 Picms are all null.
     */
    private BigDecimal impostoIcmsIcms60Picmsefet;
    private BigDecimal impostoIcmsIcms60Predbcefet;
    private BigDecimal impostoIcmsIcms60Pst;
    private BigDecimal impostoIcmsIcms60Vbcefet;
    private BigDecimal impostoIcmsIcms60Vbcfcpstret;
    private BigDecimal impostoIcmsIcms60Vbcstret;
    private BigDecimal impostoIcmsIcms60Vfcpstret;
    private BigDecimal impostoIcmsIcms60Vicmsefet;
    private BigDecimal impostoIcmsIcms60Vicmsstret;
    private BigDecimal impostoIcmsIcms60Vicmssubstituto;
    /**
     * Icms70 has twenty-one fields, the same name parts Icms90 declares, and takes part in every
     * scan: Cst eighth, Picms sixth and Vicms fifth. Any earlier non-null subgroup hides its
     * values from the derived readers.
     */
    private BigDecimal impostoIcmsIcms70Cst;
    private BigDecimal impostoIcmsIcms70Modbc;
    private BigDecimal impostoIcmsIcms70Modbcst;
    private BigDecimal impostoIcmsIcms70Motdesicms;
    private BigDecimal impostoIcmsIcms70Orig;
    private BigDecimal impostoIcmsIcms70Pfcp;
    private BigDecimal impostoIcmsIcms70Pfcpst;
    private BigDecimal impostoIcmsIcms70Picms;
    private BigDecimal impostoIcmsIcms70Picmsst;
    private BigDecimal impostoIcmsIcms70Pmvast;
    private BigDecimal impostoIcmsIcms70Predbc;
    private BigDecimal impostoIcmsIcms70Predbcst;
    private BigDecimal impostoIcmsIcms70Vbc;
    private BigDecimal impostoIcmsIcms70Vbcfcp;
    private BigDecimal impostoIcmsIcms70Vbcfcpst;
    private BigDecimal impostoIcmsIcms70Vbcst;
    private BigDecimal impostoIcmsIcms70Vfcp;
    private BigDecimal impostoIcmsIcms70Vfcpst;
    private BigDecimal impostoIcmsIcms70Vicms;
    private BigDecimal impostoIcmsIcms70Vicmsdeson;
    private BigDecimal impostoIcmsIcms70Vicmsst;
    /**
     * Icms90 mirrors Icms70 name for name and closes every scan: Cst ninth, Picms seventh, Vicms
     * sixth. Its values reach a derived reader only when every earlier subgroup in that reader's
     * order is null, and past it the reader returns null.
     */
    private BigDecimal impostoIcmsIcms90Cst;
    private BigDecimal impostoIcmsIcms90Modbc;
    private BigDecimal impostoIcmsIcms90Modbcst;
    private BigDecimal impostoIcmsIcms90Motdesicms;
    private BigDecimal impostoIcmsIcms90Orig;
    private BigDecimal impostoIcmsIcms90Pfcp;
    private BigDecimal impostoIcmsIcms90Pfcpst;
    private BigDecimal impostoIcmsIcms90Picms;
    private BigDecimal impostoIcmsIcms90Picmsst;
    private BigDecimal impostoIcmsIcms90Pmvast;
    private BigDecimal impostoIcmsIcms90Predbc;
    private BigDecimal impostoIcmsIcms90Predbcst;
    private BigDecimal impostoIcmsIcms90Vbc;
    private BigDecimal impostoIcmsIcms90Vbcfcp;
    private BigDecimal impostoIcmsIcms90Vbcfcpst;
    private BigDecimal impostoIcmsIcms90Vbcst;
    private BigDecimal impostoIcmsIcms90Vfcp;
    private BigDecimal impostoIcmsIcms90Vfcpst;
    private BigDecimal impostoIcmsIcms90Vicms;
    private BigDecimal impostoIcmsIcms90Vicmsdeson;
    private BigDecimal impostoIcmsIcms90Vicmsst;
    /**
     * The nine Icmsufdest fields form one flat set with no inner subgroup or Cst. No derived
     * reader uses them, so each is reached only through its own accessor.
     */
    private BigDecimal impostoIcmsufdestPfcpufdest;
    private BigDecimal impostoIcmsufdestPicmsinter;
    private BigDecimal impostoIcmsufdestPicmsinterpart;
    private BigDecimal impostoIcmsufdestPicmsufdest;
    private BigDecimal impostoIcmsufdestVbcfcpufdest;
    private BigDecimal impostoIcmsufdestVbcufdest;
    private BigDecimal impostoIcmsufdestVfcpufdest;
    private BigDecimal impostoIcmsufdestVicmsufdest;
    private BigDecimal impostoIcmsufdestVicmsufremet;
    /**
     * The four Ii fields are plain values read by nothing else in this class.
     */
    private BigDecimal impostoIiVbc;
    private BigDecimal impostoIiVdespadu;
    private BigDecimal impostoIiVii;
    private BigDecimal impostoIiViof;
    /**
     * The eleven Ipi fields mix top-level values (Cenq, Cnpjprod, Cselo, Qselo) with two inner
     * subgroups: Ipint with only a Cst, and Ipitrib with a Cst plus amounts. The two Cst fields
     * are independent, and no derived reader returns either.
     */
    private BigDecimal impostoIpiCenq;
    private BigDecimal impostoIpiCnpjprod;
    private BigDecimal impostoIpiCselo;
    private BigDecimal impostoIpiIpintCst;
    /**
     * Ipitrib holds both the Pipi and Vbc pair and the Qunid and Vunid pair. The class leaves Vipi
     * as stored and computes it from neither pair.
     */
    private BigDecimal impostoIpiIpitribCst;
    private BigDecimal impostoIpiIpitribPipi;
    private BigDecimal impostoIpiIpitribQunid;
    private BigDecimal impostoIpiIpitribVbc;
    private BigDecimal impostoIpiIpitribVipi;
    private BigDecimal impostoIpiIpitribVunid;
    private BigDecimal impostoIpiQselo;
    /**
     * The sixteen Issqn fields are a flat set with no inner subgroup. Fields such as Cmun and
     * Cservico are BigDecimal like the amounts, so they keep whatever value and scale the caller
     * passed.
     */
    private BigDecimal impostoIssqnClistserv;
    private BigDecimal impostoIssqnCmun;
    private BigDecimal impostoIssqnCmunfg;
    private BigDecimal impostoIssqnCpais;
    private BigDecimal impostoIssqnCservico;
    private BigDecimal impostoIssqnIndincentivo;
    private BigDecimal impostoIssqnIndiss;
    private BigDecimal impostoIssqnNprocesso;
    private BigDecimal impostoIssqnValiq;
    private BigDecimal impostoIssqnVbc;
    private BigDecimal impostoIssqnVdeducao;
    private BigDecimal impostoIssqnVdesccond;
    private BigDecimal impostoIssqnVdescincond;
    private BigDecimal impostoIssqnVissqn;
    private BigDecimal impostoIssqnVissret;
    private BigDecimal impostoIssqnVoutro;
    /**
     * The fifteen Pis fields follow the Cofins layout, with Pisaliq, Pisnt, Pisoutr and Pisqtde in
     * the same sizes, and Ppis and Vpis in place of Pcofins and Vcofins. The two groups share no
     * storage, so a caller that fills both makes a separate setter call for each.
     */
    private BigDecimal impostoPisPisaliqCst;
    private BigDecimal impostoPisPisaliqPpis;
    private BigDecimal impostoPisPisaliqVbc;
    private BigDecimal impostoPisPisaliqVpis;
    /**
     * Pisnt, like Cofinsnt, carries only a Cst and no amounts.
     */
    private BigDecimal impostoPisPisntCst;
    private BigDecimal impostoPisPisoutrCst;
    private BigDecimal impostoPisPisoutrPpis;
    private BigDecimal impostoPisPisoutrQbcprod;
    private BigDecimal impostoPisPisoutrValiqprod;
    private BigDecimal impostoPisPisoutrVbc;
    private BigDecimal impostoPisPisoutrVpis;
    private BigDecimal impostoPisPisqtdeCst;
    private BigDecimal impostoPisPisqtdeQbcprod;
    private BigDecimal impostoPisPisqtdeValiqprod;
    private BigDecimal impostoPisPisqtdeVpis;
    /**
     * Pisst mirrors Cofinsst, with five fields and no Cst. A name match on impostoPis also picks
     * these up, because impostoPisst begins with it.
     */
    private BigDecimal impostoPisstPpis;
    private BigDecimal impostoPisstQbcprod;
    private BigDecimal impostoPisstValiqprod;
    private BigDecimal impostoPisstVbc;
    private BigDecimal impostoPisstVpis;
    /**
     * A single top-level value outside every group. No derived reader adds to it or reads from it,
     * so it holds exactly what was last passed to its setter.
     */
    private BigDecimal impostoVtottrib;

    /**
     * Takes no arguments and does no work, so a new instance has every field null. The class
     * declares no other constructor, so state can only arrive through the setters, one field at a
     * time.
     */
    public Imposto() {
    }

    /**
     * Like every plain getter in the class, returns the stored reference unchanged, or null if the
     * setter never ran. BigDecimal is immutable, so handing out the reference lets no caller alter
     * this object's state.
     */
    public BigDecimal getImpostoCofinsCofinsaliqCst() {
        return impostoCofinsCofinsaliqCst;
    }

    /**
     * Like every plain setter here, stores the argument as given. Null clears the field, and there
     * is no rounding or scale change. So 1.5 and 1.50 stay distinct, which makes BigDecimal.equals
     * report them unequal while compareTo returns 0.
     */
    public void setImpostoCofinsCofinsaliqCst(BigDecimal impostoCofinsCofinsaliqCst) {
        this.impostoCofinsCofinsaliqCst = impostoCofinsCofinsaliqCst;
    }

    /**
     * Getter and setter names repeat the field name with its first letter upper-cased. So
     * java.beans introspection maps each pair to a read-write property named exactly like the
     * field, here impostoCofinsCofinsaliqPcofins.
     */
    public BigDecimal getImpostoCofinsCofinsaliqPcofins() {
        return impostoCofinsCofinsaliqPcofins;
    }

    public void setImpostoCofinsCofinsaliqPcofins(BigDecimal impostoCofinsCofinsaliqPcofins) {
        this.impostoCofinsCofinsaliqPcofins = impostoCofinsCofinsaliqPcofins;
    }

    public BigDecimal getImpostoCofinsCofinsaliqVbc() {
        return impostoCofinsCofinsaliqVbc;
    }

    public void setImpostoCofinsCofinsaliqVbc(BigDecimal impostoCofinsCofinsaliqVbc) {
        this.impostoCofinsCofinsaliqVbc = impostoCofinsCofinsaliqVbc;
    }

    public BigDecimal getImpostoCofinsCofinsaliqVcofins() {
        return impostoCofinsCofinsaliqVcofins;
    }

    public void setImpostoCofinsCofinsaliqVcofins(BigDecimal impostoCofinsCofinsaliqVcofins) {
        this.impostoCofinsCofinsaliqVcofins = impostoCofinsCofinsaliqVcofins;
    }

    public BigDecimal getImpostoCofinsCofinsntCst() {
        return impostoCofinsCofinsntCst;
    }

    public void setImpostoCofinsCofinsntCst(BigDecimal impostoCofinsCofinsntCst) {
        this.impostoCofinsCofinsntCst = impostoCofinsCofinsntCst;
    }

    public BigDecimal getImpostoCofinsCofinsoutrCst() {
        return impostoCofinsCofinsoutrCst;
    }

    public void setImpostoCofinsCofinsoutrCst(BigDecimal impostoCofinsCofinsoutrCst) {
        this.impostoCofinsCofinsoutrCst = impostoCofinsCofinsoutrCst;
    }

    public BigDecimal getImpostoCofinsCofinsoutrPcofins() {
        return impostoCofinsCofinsoutrPcofins;
    }

    public void setImpostoCofinsCofinsoutrPcofins(BigDecimal impostoCofinsCofinsoutrPcofins) {
        this.impostoCofinsCofinsoutrPcofins = impostoCofinsCofinsoutrPcofins;
    }

    /**
     * Qbcprod appears under Cofinsoutr, Cofinsqtde and Cofinsst as three separate fields. Reading
     * this one tells nothing about the other two.
     */
    public BigDecimal getImpostoCofinsCofinsoutrQbcprod() {
        return impostoCofinsCofinsoutrQbcprod;
    }

    public void setImpostoCofinsCofinsoutrQbcprod(BigDecimal impostoCofinsCofinsoutrQbcprod) {
        this.impostoCofinsCofinsoutrQbcprod = impostoCofinsCofinsoutrQbcprod;
    }

    public BigDecimal getImpostoCofinsCofinsoutrValiqprod() {
        return impostoCofinsCofinsoutrValiqprod;
    }

    public void setImpostoCofinsCofinsoutrValiqprod(BigDecimal impostoCofinsCofinsoutrValiqprod) {
        this.impostoCofinsCofinsoutrValiqprod = impostoCofinsCofinsoutrValiqprod;
    }

    public BigDecimal getImpostoCofinsCofinsoutrVbc() {
        return impostoCofinsCofinsoutrVbc;
    }

    public void setImpostoCofinsCofinsoutrVbc(BigDecimal impostoCofinsCofinsoutrVbc) {
        this.impostoCofinsCofinsoutrVbc = impostoCofinsCofinsoutrVbc;
    }

    public BigDecimal getImpostoCofinsCofinsoutrVcofins() {
        return impostoCofinsCofinsoutrVcofins;
    }

    public void setImpostoCofinsCofinsoutrVcofins(BigDecimal impostoCofinsCofinsoutrVcofins) {
        this.impostoCofinsCofinsoutrVcofins = impostoCofinsCofinsoutrVcofins;
    }

    public BigDecimal getImpostoCofinsCofinsqtdeCst() {
        return impostoCofinsCofinsqtdeCst;
    }

    public void setImpostoCofinsCofinsqtdeCst(BigDecimal impostoCofinsCofinsqtdeCst) {
        this.impostoCofinsCofinsqtdeCst = impostoCofinsCofinsqtdeCst;
    }

    public BigDecimal getImpostoCofinsCofinsqtdeQbcprod() {
        return impostoCofinsCofinsqtdeQbcprod;
    }

    public void setImpostoCofinsCofinsqtdeQbcprod(BigDecimal impostoCofinsCofinsqtdeQbcprod) {
        this.impostoCofinsCofinsqtdeQbcprod = impostoCofinsCofinsqtdeQbcprod;
    }

    public BigDecimal getImpostoCofinsCofinsqtdeValiqprod() {
        return impostoCofinsCofinsqtdeValiqprod;
    }

    public void setImpostoCofinsCofinsqtdeValiqprod(BigDecimal impostoCofinsCofinsqtdeValiqprod) {
        this.impostoCofinsCofinsqtdeValiqprod = impostoCofinsCofinsqtdeValiqprod;
    }

    public BigDecimal getImpostoCofinsCofinsqtdeVcofins() {
        return impostoCofinsCofinsqtdeVcofins;
    }

    public void setImpostoCofinsCofinsqtdeVcofins(BigDecimal impostoCofinsCofinsqtdeVcofins) {
        this.impostoCofinsCofinsqtdeVcofins = impostoCofinsCofinsqtdeVcofins;
    }

    /**
     * Cofinsst accessors start here. They share no storage with the Cofins subgroup accessors
     * above, so a value written through setImpostoCofinsCofinsoutrPcofins does not show up in
     * getImpostoCofinsstPcofins.
     */
    public BigDecimal getImpostoCofinsstPcofins() {
        return impostoCofinsstPcofins;
    }

    public void setImpostoCofinsstPcofins(BigDecimal impostoCofinsstPcofins) {
        this.impostoCofinsstPcofins = impostoCofinsstPcofins;
    }

    public BigDecimal getImpostoCofinsstQbcprod() {
        return impostoCofinsstQbcprod;
    }

    public void setImpostoCofinsstQbcprod(BigDecimal impostoCofinsstQbcprod) {
        this.impostoCofinsstQbcprod = impostoCofinsstQbcprod;
    }

    public BigDecimal getImpostoCofinsstValiqprod() {
        return impostoCofinsstValiqprod;
    }

    public void setImpostoCofinsstValiqprod(BigDecimal impostoCofinsstValiqprod) {
        this.impostoCofinsstValiqprod = impostoCofinsstValiqprod;
    }

    public BigDecimal getImpostoCofinsstVbc() {
        return impostoCofinsstVbc;
    }

    public void setImpostoCofinsstVbc(BigDecimal impostoCofinsstVbc) {
        this.impostoCofinsstVbc = impostoCofinsstVbc;
    }

    public BigDecimal getImpostoCofinsstVcofins() {
        return impostoCofinsstVcofins;
    }

    public void setImpostoCofinsstVcofins(BigDecimal impostoCofinsstVcofins) {
        this.impostoCofinsstVcofins = impostoCofinsstVcofins;
    }

    /**
     * Reads the Devol value nested under Ipi. getImpostoIpiIpitribVipi reads a different field, so
     * setting one never changes the other.
     */
    public BigDecimal getImpostoDevolIpiVipidevol() {
        return impostoDevolIpiVipidevol;
    }

    public void setImpostoDevolIpiVipidevol(BigDecimal impostoDevolIpiVipidevol) {
        this.impostoDevolIpiVipidevol = impostoDevolIpiVipidevol;
    }

    public BigDecimal getImpostoDevolPdevol() {
        return impostoDevolPdevol;
    }

    public void setImpostoDevolPdevol(BigDecimal impostoDevolPdevol) {
        this.impostoDevolPdevol = impostoDevolPdevol;
    }

    /**
     * Returns the Icmspart Cst, which getImpostoIcmsIcmsCst never returns, because its scan covers
     * only the numbered subgroups from 00 to 90.
     */
    public BigDecimal getImpostoIcmsIcmspartCst() {
        return impostoIcmsIcmspartCst;
    }

    public void setImpostoIcmsIcmspartCst(BigDecimal impostoIcmsIcmspartCst) {
        this.impostoIcmsIcmspartCst = impostoIcmsIcmspartCst;
    }

    public BigDecimal getImpostoIcmsIcmspartModbc() {
        return impostoIcmsIcmspartModbc;
    }

    public void setImpostoIcmsIcmspartModbc(BigDecimal impostoIcmsIcmspartModbc) {
        this.impostoIcmsIcmspartModbc = impostoIcmsIcmspartModbc;
    }

    public BigDecimal getImpostoIcmsIcmspartModbcst() {
        return impostoIcmsIcmspartModbcst;
    }

    public void setImpostoIcmsIcmspartModbcst(BigDecimal impostoIcmsIcmspartModbcst) {
        this.impostoIcmsIcmspartModbcst = impostoIcmsIcmspartModbcst;
    }

    public BigDecimal getImpostoIcmsIcmspartOrig() {
        return impostoIcmsIcmspartOrig;
    }

    public void setImpostoIcmsIcmspartOrig(BigDecimal impostoIcmsIcmspartOrig) {
        this.impostoIcmsIcmspartOrig = impostoIcmsIcmspartOrig;
    }

    public BigDecimal getImpostoIcmsIcmspartPbcop() {
        return impostoIcmsIcmspartPbcop;
    }

    public void setImpostoIcmsIcmspartPbcop(BigDecimal impostoIcmsIcmspartPbcop) {
        this.impostoIcmsIcmspartPbcop = impostoIcmsIcmspartPbcop;
    }

    /**
     * This Icmspart Picms is not one of the fields impostoIcmsIcmsPicms scans. A record that fills
     * only this one gets null from that reader.
     */
    public BigDecimal getImpostoIcmsIcmspartPicms() {
        return impostoIcmsIcmspartPicms;
    }

    public void setImpostoIcmsIcmspartPicms(BigDecimal impostoIcmsIcmspartPicms) {
        this.impostoIcmsIcmspartPicms = impostoIcmsIcmspartPicms;
    }

    public BigDecimal getImpostoIcmsIcmspartPicmsst() {
        return impostoIcmsIcmspartPicmsst;
    }

    public void setImpostoIcmsIcmspartPicmsst(BigDecimal impostoIcmsIcmspartPicmsst) {
        this.impostoIcmsIcmspartPicmsst = impostoIcmsIcmspartPicmsst;
    }

    public BigDecimal getImpostoIcmsIcmspartPmvast() {
        return impostoIcmsIcmspartPmvast;
    }

    public void setImpostoIcmsIcmspartPmvast(BigDecimal impostoIcmsIcmspartPmvast) {
        this.impostoIcmsIcmspartPmvast = impostoIcmsIcmspartPmvast;
    }

    public BigDecimal getImpostoIcmsIcmspartPredbc() {
        return impostoIcmsIcmspartPredbc;
    }

    public void setImpostoIcmsIcmspartPredbc(BigDecimal impostoIcmsIcmspartPredbc) {
        this.impostoIcmsIcmspartPredbc = impostoIcmsIcmspartPredbc;
    }

    public BigDecimal getImpostoIcmsIcmspartPredbcst() {
        return impostoIcmsIcmspartPredbcst;
    }

    public void setImpostoIcmsIcmspartPredbcst(BigDecimal impostoIcmsIcmspartPredbcst) {
        this.impostoIcmsIcmspartPredbcst = impostoIcmsIcmspartPredbcst;
    }

    public BigDecimal getImpostoIcmsIcmspartUfst() {
        return impostoIcmsIcmspartUfst;
    }

    public void setImpostoIcmsIcmspartUfst(BigDecimal impostoIcmsIcmspartUfst) {
        this.impostoIcmsIcmspartUfst = impostoIcmsIcmspartUfst;
    }

    public BigDecimal getImpostoIcmsIcmspartVbc() {
        return impostoIcmsIcmspartVbc;
    }

    public void setImpostoIcmsIcmspartVbc(BigDecimal impostoIcmsIcmspartVbc) {
        this.impostoIcmsIcmspartVbc = impostoIcmsIcmspartVbc;
    }

    public BigDecimal getImpostoIcmsIcmspartVbcst() {
        return impostoIcmsIcmspartVbcst;
    }

    public void setImpostoIcmsIcmspartVbcst(BigDecimal impostoIcmsIcmspartVbcst) {
        this.impostoIcmsIcmspartVbcst = impostoIcmsIcmspartVbcst;
    }

    /**
     * Icmspart Vicms lies outside the getImpostoIcmsVlICMS scan as well. A record with only this
     * Vicms set gets null from that reader.
     */
    public BigDecimal getImpostoIcmsIcmspartVicms() {
        return impostoIcmsIcmspartVicms;
    }

    public void setImpostoIcmsIcmspartVicms(BigDecimal impostoIcmsIcmspartVicms) {
        this.impostoIcmsIcmspartVicms = impostoIcmsIcmspartVicms;
    }

    public BigDecimal getImpostoIcmsIcmspartVicmsst() {
        return impostoIcmsIcmspartVicmsst;
    }

    public void setImpostoIcmsIcmspartVicmsst(BigDecimal impostoIcmsIcmspartVicmsst) {
        this.impostoIcmsIcmspartVicmsst = impostoIcmsIcmspartVicmsst;
    }

    /**
     * The Icmssn accessors start here. None of them writes to a numbered Icms subgroup, so setting
     * a Csosn never makes getImpostoIcmsIcmsCst return a value.
     */
    public BigDecimal getImpostoIcmsIcmssn101Csosn() {
        return impostoIcmsIcmssn101Csosn;
    }

    public void setImpostoIcmsIcmssn101Csosn(BigDecimal impostoIcmsIcmssn101Csosn) {
        this.impostoIcmsIcmssn101Csosn = impostoIcmsIcmssn101Csosn;
    }

    public BigDecimal getImpostoIcmsIcmssn101Orig() {
        return impostoIcmsIcmssn101Orig;
    }

    public void setImpostoIcmsIcmssn101Orig(BigDecimal impostoIcmsIcmssn101Orig) {
        this.impostoIcmsIcmssn101Orig = impostoIcmsIcmssn101Orig;
    }

    public BigDecimal getImpostoIcmsIcmssn101Pcredsn() {
        return impostoIcmsIcmssn101Pcredsn;
    }

    public void setImpostoIcmsIcmssn101Pcredsn(BigDecimal impostoIcmsIcmssn101Pcredsn) {
        this.impostoIcmsIcmssn101Pcredsn = impostoIcmsIcmssn101Pcredsn;
    }

    public BigDecimal getImpostoIcmsIcmssn101Vcredicmssn() {
        return impostoIcmsIcmssn101Vcredicmssn;
    }

    public void setImpostoIcmsIcmssn101Vcredicmssn(BigDecimal impostoIcmsIcmssn101Vcredicmssn) {
        this.impostoIcmsIcmssn101Vcredicmssn = impostoIcmsIcmssn101Vcredicmssn;
    }

    public BigDecimal getImpostoIcmsIcmssn102Csosn() {
        return impostoIcmsIcmssn102Csosn;
    }

    public void setImpostoIcmsIcmssn102Csosn(BigDecimal impostoIcmsIcmssn102Csosn) {
        this.impostoIcmsIcmssn102Csosn = impostoIcmsIcmssn102Csosn;
    }

    public BigDecimal getImpostoIcmsIcmssn102Orig() {
        return impostoIcmsIcmssn102Orig;
    }

    public void setImpostoIcmsIcmssn102Orig(BigDecimal impostoIcmsIcmssn102Orig) {
        this.impostoIcmsIcmssn102Orig = impostoIcmsIcmssn102Orig;
    }

    /**
     * Icmssn201 accessors. Setting any of them has no effect on the Icmssn202 fields of the same
     * name part, whose accessors begin further down.
     */
    public BigDecimal getImpostoIcmsIcmssn201Csosn() {
        return impostoIcmsIcmssn201Csosn;
    }

    public void setImpostoIcmsIcmssn201Csosn(BigDecimal impostoIcmsIcmssn201Csosn) {
        this.impostoIcmsIcmssn201Csosn = impostoIcmsIcmssn201Csosn;
    }

    public BigDecimal getImpostoIcmsIcmssn201Modbcst() {
        return impostoIcmsIcmssn201Modbcst;
    }

    public void setImpostoIcmsIcmssn201Modbcst(BigDecimal impostoIcmsIcmssn201Modbcst) {
        this.impostoIcmsIcmssn201Modbcst = impostoIcmsIcmssn201Modbcst;
    }

    public BigDecimal getImpostoIcmsIcmssn201Orig() {
        return impostoIcmsIcmssn201Orig;
    }

    public void setImpostoIcmsIcmssn201Orig(BigDecimal impostoIcmsIcmssn201Orig) {
        this.impostoIcmsIcmssn201Orig = impostoIcmsIcmssn201Orig;
    }

    public BigDecimal getImpostoIcmsIcmssn201Pcredsn() {
        return impostoIcmsIcmssn201Pcredsn;
    }

    public void setImpostoIcmsIcmssn201Pcredsn(BigDecimal impostoIcmsIcmssn201Pcredsn) {
        this.impostoIcmsIcmssn201Pcredsn = impostoIcmsIcmssn201Pcredsn;
    }

    public BigDecimal getImpostoIcmsIcmssn201Pfcpst() {
        return impostoIcmsIcmssn201Pfcpst;
    }

    public void setImpostoIcmsIcmssn201Pfcpst(BigDecimal impostoIcmsIcmssn201Pfcpst) {
        this.impostoIcmsIcmssn201Pfcpst = impostoIcmsIcmssn201Pfcpst;
    }

    public BigDecimal getImpostoIcmsIcmssn201Picmsst() {
        return impostoIcmsIcmssn201Picmsst;
    }

    public void setImpostoIcmsIcmssn201Picmsst(BigDecimal impostoIcmsIcmssn201Picmsst) {
        this.impostoIcmsIcmssn201Picmsst = impostoIcmsIcmssn201Picmsst;
    }

    public BigDecimal getImpostoIcmsIcmssn201Pmvast() {
        return impostoIcmsIcmssn201Pmvast;
    }

    public void setImpostoIcmsIcmssn201Pmvast(BigDecimal impostoIcmsIcmssn201Pmvast) {
        this.impostoIcmsIcmssn201Pmvast = impostoIcmsIcmssn201Pmvast;
    }

    public BigDecimal getImpostoIcmsIcmssn201Predbcst() {
        return impostoIcmsIcmssn201Predbcst;
    }

    public void setImpostoIcmsIcmssn201Predbcst(BigDecimal impostoIcmsIcmssn201Predbcst) {
        this.impostoIcmsIcmssn201Predbcst = impostoIcmsIcmssn201Predbcst;
    }

    public BigDecimal getImpostoIcmsIcmssn201Vbcfcpst() {
        return impostoIcmsIcmssn201Vbcfcpst;
    }

    public void setImpostoIcmsIcmssn201Vbcfcpst(BigDecimal impostoIcmsIcmssn201Vbcfcpst) {
        this.impostoIcmsIcmssn201Vbcfcpst = impostoIcmsIcmssn201Vbcfcpst;
    }

    public BigDecimal getImpostoIcmsIcmssn201Vbcst() {
        return impostoIcmsIcmssn201Vbcst;
    }

    public void setImpostoIcmsIcmssn201Vbcst(BigDecimal impostoIcmsIcmssn201Vbcst) {
        this.impostoIcmsIcmssn201Vbcst = impostoIcmsIcmssn201Vbcst;
    }

    /**
     * Vcredicmssn exists under Icmssn101, Icmssn201 and Icmssn900 as three separate fields. The
     * class never combines them or checks them against Pcredsn.
     */
    public BigDecimal getImpostoIcmsIcmssn201Vcredicmssn() {
        return impostoIcmsIcmssn201Vcredicmssn;
    }

    public void setImpostoIcmsIcmssn201Vcredicmssn(BigDecimal impostoIcmsIcmssn201Vcredicmssn) {
        this.impostoIcmsIcmssn201Vcredicmssn = impostoIcmsIcmssn201Vcredicmssn;
    }

    public BigDecimal getImpostoIcmsIcmssn201Vfcpst() {
        return impostoIcmsIcmssn201Vfcpst;
    }

    public void setImpostoIcmsIcmssn201Vfcpst(BigDecimal impostoIcmsIcmssn201Vfcpst) {
        this.impostoIcmsIcmssn201Vfcpst = impostoIcmsIcmssn201Vfcpst;
    }

    public BigDecimal getImpostoIcmsIcmssn201Vicmsst() {
        return impostoIcmsIcmssn201Vicmsst;
    }

    public void setImpostoIcmsIcmssn201Vicmsst(BigDecimal impostoIcmsIcmssn201Vicmsst) {
        this.impostoIcmsIcmssn201Vicmsst = impostoIcmsIcmssn201Vicmsst;
    }

    public BigDecimal getImpostoIcmsIcmssn202Csosn() {
        return impostoIcmsIcmssn202Csosn;
    }

    public void setImpostoIcmsIcmssn202Csosn(BigDecimal impostoIcmsIcmssn202Csosn) {
        this.impostoIcmsIcmssn202Csosn = impostoIcmsIcmssn202Csosn;
    }

    public BigDecimal getImpostoIcmsIcmssn202Modbcst() {
        return impostoIcmsIcmssn202Modbcst;
    }

    public void setImpostoIcmsIcmssn202Modbcst(BigDecimal impostoIcmsIcmssn202Modbcst) {
        this.impostoIcmsIcmssn202Modbcst = impostoIcmsIcmssn202Modbcst;
    }

    public BigDecimal getImpostoIcmsIcmssn202Orig() {
        return impostoIcmsIcmssn202Orig;
    }

    public void setImpostoIcmsIcmssn202Orig(BigDecimal impostoIcmsIcmssn202Orig) {
        this.impostoIcmsIcmssn202Orig = impostoIcmsIcmssn202Orig;
    }

    public BigDecimal getImpostoIcmsIcmssn202Pfcpst() {
        return impostoIcmsIcmssn202Pfcpst;
    }

    public void setImpostoIcmsIcmssn202Pfcpst(BigDecimal impostoIcmsIcmssn202Pfcpst) {
        this.impostoIcmsIcmssn202Pfcpst = impostoIcmsIcmssn202Pfcpst;
    }

    public BigDecimal getImpostoIcmsIcmssn202Picmsst() {
        return impostoIcmsIcmssn202Picmsst;
    }

    public void setImpostoIcmsIcmssn202Picmsst(BigDecimal impostoIcmsIcmssn202Picmsst) {
        this.impostoIcmsIcmssn202Picmsst = impostoIcmsIcmssn202Picmsst;
    }

    public BigDecimal getImpostoIcmsIcmssn202Pmvast() {
        return impostoIcmsIcmssn202Pmvast;
    }

    public void setImpostoIcmsIcmssn202Pmvast(BigDecimal impostoIcmsIcmssn202Pmvast) {
        this.impostoIcmsIcmssn202Pmvast = impostoIcmsIcmssn202Pmvast;
    }

    public BigDecimal getImpostoIcmsIcmssn202Predbcst() {
        return impostoIcmsIcmssn202Predbcst;
    }

    public void setImpostoIcmsIcmssn202Predbcst(BigDecimal impostoIcmsIcmssn202Predbcst) {
        this.impostoIcmsIcmssn202Predbcst = impostoIcmsIcmssn202Predbcst;
    }

    public BigDecimal getImpostoIcmsIcmssn202Vbcfcpst() {
        return impostoIcmsIcmssn202Vbcfcpst;
    }

    public void setImpostoIcmsIcmssn202Vbcfcpst(BigDecimal impostoIcmsIcmssn202Vbcfcpst) {
        this.impostoIcmsIcmssn202Vbcfcpst = impostoIcmsIcmssn202Vbcfcpst;
    }

    public BigDecimal getImpostoIcmsIcmssn202Vbcst() {
        return impostoIcmsIcmssn202Vbcst;
    }

    public void setImpostoIcmsIcmssn202Vbcst(BigDecimal impostoIcmsIcmssn202Vbcst) {
        this.impostoIcmsIcmssn202Vbcst = impostoIcmsIcmssn202Vbcst;
    }

    public BigDecimal getImpostoIcmsIcmssn202Vfcpst() {
        return impostoIcmsIcmssn202Vfcpst;
    }

    public void setImpostoIcmsIcmssn202Vfcpst(BigDecimal impostoIcmsIcmssn202Vfcpst) {
        this.impostoIcmsIcmssn202Vfcpst = impostoIcmsIcmssn202Vfcpst;
    }

    public BigDecimal getImpostoIcmsIcmssn202Vicmsst() {
        return impostoIcmsIcmssn202Vicmsst;
    }

    public void setImpostoIcmsIcmssn202Vicmsst(BigDecimal impostoIcmsIcmssn202Vicmsst) {
        this.impostoIcmsIcmssn202Vicmsst = impostoIcmsIcmssn202Vicmsst;
    }

    /**
     * Icmssn500 accessors store values in their own fields, even where Icms60 and Icmsst use the
     * same name parts. After setImpostoIcmsIcmssn500Vicmsstret, getImpostoIcmsIcms60Vicmsstret
     * still gives null.
     */
    public BigDecimal getImpostoIcmsIcmssn500Csosn() {
        return impostoIcmsIcmssn500Csosn;
    }

    public void setImpostoIcmsIcmssn500Csosn(BigDecimal impostoIcmsIcmssn500Csosn) {
        this.impostoIcmsIcmssn500Csosn = impostoIcmsIcmssn500Csosn;
    }

    public BigDecimal getImpostoIcmsIcmssn500Orig() {
        return impostoIcmsIcmssn500Orig;
    }

    public void setImpostoIcmsIcmssn500Orig(BigDecimal impostoIcmsIcmssn500Orig) {
        this.impostoIcmsIcmssn500Orig = impostoIcmsIcmssn500Orig;
    }

    public BigDecimal getImpostoIcmsIcmssn500Pfcpstret() {
        return impostoIcmsIcmssn500Pfcpstret;
    }

    public void setImpostoIcmsIcmssn500Pfcpstret(BigDecimal impostoIcmsIcmssn500Pfcpstret) {
        this.impostoIcmsIcmssn500Pfcpstret = impostoIcmsIcmssn500Pfcpstret;
    }

    public BigDecimal getImpostoIcmsIcmssn500Picmsefet() {
        return impostoIcmsIcmssn500Picmsefet;
    }

    public void setImpostoIcmsIcmssn500Picmsefet(BigDecimal impostoIcmsIcmssn500Picmsefet) {
        this.impostoIcmsIcmssn500Picmsefet = impostoIcmsIcmssn500Picmsefet;
    }

    public BigDecimal getImpostoIcmsIcmssn500Predbcefet() {
        return impostoIcmsIcmssn500Predbcefet;
    }

    public void setImpostoIcmsIcmssn500Predbcefet(BigDecimal impostoIcmsIcmssn500Predbcefet) {
        this.impostoIcmsIcmssn500Predbcefet = impostoIcmsIcmssn500Predbcefet;
    }

    public BigDecimal getImpostoIcmsIcmssn500Pst() {
        return impostoIcmsIcmssn500Pst;
    }

    public void setImpostoIcmsIcmssn500Pst(BigDecimal impostoIcmsIcmssn500Pst) {
        this.impostoIcmsIcmssn500Pst = impostoIcmsIcmssn500Pst;
    }

    public BigDecimal getImpostoIcmsIcmssn500Vbcefet() {
        return impostoIcmsIcmssn500Vbcefet;
    }

    public void setImpostoIcmsIcmssn500Vbcefet(BigDecimal impostoIcmsIcmssn500Vbcefet) {
        this.impostoIcmsIcmssn500Vbcefet = impostoIcmsIcmssn500Vbcefet;
    }

    public BigDecimal getImpostoIcmsIcmssn500Vbcfcpstret() {
        return impostoIcmsIcmssn500Vbcfcpstret;
    }

    public void setImpostoIcmsIcmssn500Vbcfcpstret(BigDecimal impostoIcmsIcmssn500Vbcfcpstret) {
        this.impostoIcmsIcmssn500Vbcfcpstret = impostoIcmsIcmssn500Vbcfcpstret;
    }

    public BigDecimal getImpostoIcmsIcmssn500Vbcstret() {
        return impostoIcmsIcmssn500Vbcstret;
    }

    public void setImpostoIcmsIcmssn500Vbcstret(BigDecimal impostoIcmsIcmssn500Vbcstret) {
        this.impostoIcmsIcmssn500Vbcstret = impostoIcmsIcmssn500Vbcstret;
    }

    public BigDecimal getImpostoIcmsIcmssn500Vfcpstret() {
        return impostoIcmsIcmssn500Vfcpstret;
    }

    public void setImpostoIcmsIcmssn500Vfcpstret(BigDecimal impostoIcmsIcmssn500Vfcpstret) {
        this.impostoIcmsIcmssn500Vfcpstret = impostoIcmsIcmssn500Vfcpstret;
    }

    public BigDecimal getImpostoIcmsIcmssn500Vicmsefet() {
        return impostoIcmsIcmssn500Vicmsefet;
    }

    public void setImpostoIcmsIcmssn500Vicmsefet(BigDecimal impostoIcmsIcmssn500Vicmsefet) {
        this.impostoIcmsIcmssn500Vicmsefet = impostoIcmsIcmssn500Vicmsefet;
    }

    public BigDecimal getImpostoIcmsIcmssn500Vicmsstret() {
        return impostoIcmsIcmssn500Vicmsstret;
    }

    public void setImpostoIcmsIcmssn500Vicmsstret(BigDecimal impostoIcmsIcmssn500Vicmsstret) {
        this.impostoIcmsIcmssn500Vicmsstret = impostoIcmsIcmssn500Vicmsstret;
    }

    public BigDecimal getImpostoIcmsIcmssn500Vicmssubstituto() {
        return impostoIcmsIcmssn500Vicmssubstituto;
    }

    public void setImpostoIcmsIcmssn500Vicmssubstituto(BigDecimal impostoIcmsIcmssn500Vicmssubstituto) {
        this.impostoIcmsIcmssn500Vicmssubstituto = impostoIcmsIcmssn500Vicmssubstituto;
    }

    public BigDecimal getImpostoIcmsIcmssn900Csosn() {
        return impostoIcmsIcmssn900Csosn;
    }

    public void setImpostoIcmsIcmssn900Csosn(BigDecimal impostoIcmsIcmssn900Csosn) {
        this.impostoIcmsIcmssn900Csosn = impostoIcmsIcmssn900Csosn;
    }

    public BigDecimal getImpostoIcmsIcmssn900Modbc() {
        return impostoIcmsIcmssn900Modbc;
    }

    public void setImpostoIcmsIcmssn900Modbc(BigDecimal impostoIcmsIcmssn900Modbc) {
        this.impostoIcmsIcmssn900Modbc = impostoIcmsIcmssn900Modbc;
    }

    public BigDecimal getImpostoIcmsIcmssn900Modbcst() {
        return impostoIcmsIcmssn900Modbcst;
    }

    public void setImpostoIcmsIcmssn900Modbcst(BigDecimal impostoIcmsIcmssn900Modbcst) {
        this.impostoIcmsIcmssn900Modbcst = impostoIcmsIcmssn900Modbcst;
    }

    public BigDecimal getImpostoIcmsIcmssn900Orig() {
        return impostoIcmsIcmssn900Orig;
    }

    public void setImpostoIcmsIcmssn900Orig(BigDecimal impostoIcmsIcmssn900Orig) {
        this.impostoIcmsIcmssn900Orig = impostoIcmsIcmssn900Orig;
    }

    public BigDecimal getImpostoIcmsIcmssn900Pcredsn() {
        return impostoIcmsIcmssn900Pcredsn;
    }

    public void setImpostoIcmsIcmssn900Pcredsn(BigDecimal impostoIcmsIcmssn900Pcredsn) {
        this.impostoIcmsIcmssn900Pcredsn = impostoIcmsIcmssn900Pcredsn;
    }

    public BigDecimal getImpostoIcmsIcmssn900Pfcpst() {
        return impostoIcmsIcmssn900Pfcpst;
    }

    public void setImpostoIcmsIcmssn900Pfcpst(BigDecimal impostoIcmsIcmssn900Pfcpst) {
        this.impostoIcmsIcmssn900Pfcpst = impostoIcmsIcmssn900Pfcpst;
    }

    /**
     * Icmssn900 Picms is read by no derived method. A record whose only Picms lives here gets null
     * from impostoIcmsIcmsPicms.
     */
    public BigDecimal getImpostoIcmsIcmssn900Picms() {
        return impostoIcmsIcmssn900Picms;
    }

    public void setImpostoIcmsIcmssn900Picms(BigDecimal impostoIcmsIcmssn900Picms) {
        this.impostoIcmsIcmssn900Picms = impostoIcmsIcmssn900Picms;
    }

    public BigDecimal getImpostoIcmsIcmssn900Picmsst() {
        return impostoIcmsIcmssn900Picmsst;
    }

    public void setImpostoIcmsIcmssn900Picmsst(BigDecimal impostoIcmsIcmssn900Picmsst) {
        this.impostoIcmsIcmssn900Picmsst = impostoIcmsIcmssn900Picmsst;
    }

    public BigDecimal getImpostoIcmsIcmssn900Pmvast() {
        return impostoIcmsIcmssn900Pmvast;
    }

    public void setImpostoIcmsIcmssn900Pmvast(BigDecimal impostoIcmsIcmssn900Pmvast) {
        this.impostoIcmsIcmssn900Pmvast = impostoIcmsIcmssn900Pmvast;
    }

    public BigDecimal getImpostoIcmsIcmssn900Predbc() {
        return impostoIcmsIcmssn900Predbc;
    }

    public void setImpostoIcmsIcmssn900Predbc(BigDecimal impostoIcmsIcmssn900Predbc) {
        this.impostoIcmsIcmssn900Predbc = impostoIcmsIcmssn900Predbc;
    }

    public BigDecimal getImpostoIcmsIcmssn900Predbcst() {
        return impostoIcmsIcmssn900Predbcst;
    }

    public void setImpostoIcmsIcmssn900Predbcst(BigDecimal impostoIcmsIcmssn900Predbcst) {
        this.impostoIcmsIcmssn900Predbcst = impostoIcmsIcmssn900Predbcst;
    }

    public BigDecimal getImpostoIcmsIcmssn900Vbc() {
        return impostoIcmsIcmssn900Vbc;
    }

    public void setImpostoIcmsIcmssn900Vbc(BigDecimal impostoIcmsIcmssn900Vbc) {
        this.impostoIcmsIcmssn900Vbc = impostoIcmsIcmssn900Vbc;
    }

    public BigDecimal getImpostoIcmsIcmssn900Vbcfcpst() {
        return impostoIcmsIcmssn900Vbcfcpst;
    }

    public void setImpostoIcmsIcmssn900Vbcfcpst(BigDecimal impostoIcmsIcmssn900Vbcfcpst) {
        this.impostoIcmsIcmssn900Vbcfcpst = impostoIcmsIcmssn900Vbcfcpst;
    }

    public BigDecimal getImpostoIcmsIcmssn900Vbcst() {
        return impostoIcmsIcmssn900Vbcst;
    }

    public void setImpostoIcmsIcmssn900Vbcst(BigDecimal impostoIcmsIcmssn900Vbcst) {
        this.impostoIcmsIcmssn900Vbcst = impostoIcmsIcmssn900Vbcst;
    }

    public BigDecimal getImpostoIcmsIcmssn900Vcredicmssn() {
        return impostoIcmsIcmssn900Vcredicmssn;
    }

    public void setImpostoIcmsIcmssn900Vcredicmssn(BigDecimal impostoIcmsIcmssn900Vcredicmssn) {
        this.impostoIcmsIcmssn900Vcredicmssn = impostoIcmsIcmssn900Vcredicmssn;
    }

    public BigDecimal getImpostoIcmsIcmssn900Vfcpst() {
        return impostoIcmsIcmssn900Vfcpst;
    }

    public void setImpostoIcmsIcmssn900Vfcpst(BigDecimal impostoIcmsIcmssn900Vfcpst) {
        this.impostoIcmsIcmssn900Vfcpst = impostoIcmsIcmssn900Vfcpst;
    }

    /**
     * Icmssn900 Vicms stays outside getImpostoIcmsVlICMS too. A record that sets only this Vicms
     * gets null from that reader.
     */
    public BigDecimal getImpostoIcmsIcmssn900Vicms() {
        return impostoIcmsIcmssn900Vicms;
    }

    public void setImpostoIcmsIcmssn900Vicms(BigDecimal impostoIcmsIcmssn900Vicms) {
        this.impostoIcmsIcmssn900Vicms = impostoIcmsIcmssn900Vicms;
    }

    public BigDecimal getImpostoIcmsIcmssn900Vicmsst() {
        return impostoIcmsIcmssn900Vicmsst;
    }

    public void setImpostoIcmsIcmssn900Vicmsst(BigDecimal impostoIcmsIcmssn900Vicmsst) {
        this.impostoIcmsIcmssn900Vicmsst = impostoIcmsIcmssn900Vicmsst;
    }

    /**
     * Icmsst accessors start here. Its Cst is separate from the numbered Cst fields, so
     * getImpostoIcmsIcmsCst returns null for a record where this is the only Cst set.
     */
    public BigDecimal getImpostoIcmsIcmsstCst() {
        return impostoIcmsIcmsstCst;
    }

    public void setImpostoIcmsIcmsstCst(BigDecimal impostoIcmsIcmsstCst) {
        this.impostoIcmsIcmsstCst = impostoIcmsIcmsstCst;
    }

    public BigDecimal getImpostoIcmsIcmsstOrig() {
        return impostoIcmsIcmsstOrig;
    }

    public void setImpostoIcmsIcmsstOrig(BigDecimal impostoIcmsIcmsstOrig) {
        this.impostoIcmsIcmsstOrig = impostoIcmsIcmsstOrig;
    }

    public BigDecimal getImpostoIcmsIcmsstPfcpstret() {
        return impostoIcmsIcmsstPfcpstret;
    }

    public void setImpostoIcmsIcmsstPfcpstret(BigDecimal impostoIcmsIcmsstPfcpstret) {
        this.impostoIcmsIcmsstPfcpstret = impostoIcmsIcmsstPfcpstret;
    }

    public BigDecimal getImpostoIcmsIcmsstPicmsefet() {
        return impostoIcmsIcmsstPicmsefet;
    }

    public void setImpostoIcmsIcmsstPicmsefet(BigDecimal impostoIcmsIcmsstPicmsefet) {
        this.impostoIcmsIcmsstPicmsefet = impostoIcmsIcmsstPicmsefet;
    }

    public BigDecimal getImpostoIcmsIcmsstPredbcefet() {
        return impostoIcmsIcmsstPredbcefet;
    }

    public void setImpostoIcmsIcmsstPredbcefet(BigDecimal impostoIcmsIcmsstPredbcefet) {
        this.impostoIcmsIcmsstPredbcefet = impostoIcmsIcmsstPredbcefet;
    }

    public BigDecimal getImpostoIcmsIcmsstPst() {
        return impostoIcmsIcmsstPst;
    }

    public void setImpostoIcmsIcmsstPst(BigDecimal impostoIcmsIcmsstPst) {
        this.impostoIcmsIcmsstPst = impostoIcmsIcmsstPst;
    }

    public BigDecimal getImpostoIcmsIcmsstVbcefet() {
        return impostoIcmsIcmsstVbcefet;
    }

    public void setImpostoIcmsIcmsstVbcefet(BigDecimal impostoIcmsIcmsstVbcefet) {
        this.impostoIcmsIcmsstVbcefet = impostoIcmsIcmsstVbcefet;
    }

    public BigDecimal getImpostoIcmsIcmsstVbcfcpstret() {
        return impostoIcmsIcmsstVbcfcpstret;
    }

    public void setImpostoIcmsIcmsstVbcfcpstret(BigDecimal impostoIcmsIcmsstVbcfcpstret) {
        this.impostoIcmsIcmsstVbcfcpstret = impostoIcmsIcmsstVbcfcpstret;
    }

    /**
     * Vbcstdest and Vicmsstdest exist only in the Icmsst group, with no counterpart in Icms60 or
     * Icmssn500, so code copying between those groups has nothing to map them to.
     */
    public BigDecimal getImpostoIcmsIcmsstVbcstdest() {
        return impostoIcmsIcmsstVbcstdest;
    }

    public void setImpostoIcmsIcmsstVbcstdest(BigDecimal impostoIcmsIcmsstVbcstdest) {
        this.impostoIcmsIcmsstVbcstdest = impostoIcmsIcmsstVbcstdest;
    }

    public BigDecimal getImpostoIcmsIcmsstVbcstret() {
        return impostoIcmsIcmsstVbcstret;
    }

    public void setImpostoIcmsIcmsstVbcstret(BigDecimal impostoIcmsIcmsstVbcstret) {
        this.impostoIcmsIcmsstVbcstret = impostoIcmsIcmsstVbcstret;
    }

    public BigDecimal getImpostoIcmsIcmsstVfcpstret() {
        return impostoIcmsIcmsstVfcpstret;
    }

    public void setImpostoIcmsIcmsstVfcpstret(BigDecimal impostoIcmsIcmsstVfcpstret) {
        this.impostoIcmsIcmsstVfcpstret = impostoIcmsIcmsstVfcpstret;
    }

    public BigDecimal getImpostoIcmsIcmsstVicmsefet() {
        return impostoIcmsIcmsstVicmsefet;
    }

    public void setImpostoIcmsIcmsstVicmsefet(BigDecimal impostoIcmsIcmsstVicmsefet) {
        this.impostoIcmsIcmsstVicmsefet = impostoIcmsIcmsstVicmsefet;
    }

    public BigDecimal getImpostoIcmsIcmsstVicmsstdest() {
        return impostoIcmsIcmsstVicmsstdest;
    }

    public void setImpostoIcmsIcmsstVicmsstdest(BigDecimal impostoIcmsIcmsstVicmsstdest) {
        this.impostoIcmsIcmsstVicmsstdest = impostoIcmsIcmsstVicmsstdest;
    }

    public BigDecimal getImpostoIcmsIcmsstVicmsstret() {
        return impostoIcmsIcmsstVicmsstret;
    }

    public void setImpostoIcmsIcmsstVicmsstret(BigDecimal impostoIcmsIcmsstVicmsstret) {
        this.impostoIcmsIcmsstVicmsstret = impostoIcmsIcmsstVicmsstret;
    }

    public BigDecimal getImpostoIcmsIcmsstVicmssubstituto() {
        return impostoIcmsIcmsstVicmssubstituto;
    }

    public void setImpostoIcmsIcmsstVicmssubstituto(BigDecimal impostoIcmsIcmsstVicmssubstituto) {
        this.impostoIcmsIcmsstVicmssubstituto = impostoIcmsIcmsstVicmssubstituto;
    }

    /**
     * Returns the Icms00 Cst itself, unlike getImpostoIcmsIcmsCst below, which may return a later
     * subgroup's Cst. The matching setter sits after the three derived readers; member order in a
     * class has no effect on behavior.
     */
    public BigDecimal getImpostoIcmsIcms00Cst() {
        return impostoIcmsIcms00Cst;
    }

    /**
     * Chains six null checks through nested ternaries and returns the first non-null Vicms from
     * subgroups 00, 10, 20, 51, 70 and 90, in that order, as the same reference. A set zero still
     * counts: with 00 at 0.00 and 10 at 25.00 the result is 0.00, and negatives pass through too.
     * If only 51 and 90 hold 4.20 and 9.00, it returns 4.20. Subgroups 30, 40 and 60 declare no
     * field named Vicms, and Icmspart and Icmssn900 are not scanned, so with none of the six set
     * the result is null.
     */
    public BigDecimal getImpostoIcmsVlICMS() {
        return Objects.nonNull(impostoIcmsIcms00Vicms) ? impostoIcmsIcms00Vicms :
                Objects.nonNull(impostoIcmsIcms10Vicms) ? impostoIcmsIcms10Vicms :
                        Objects.nonNull(impostoIcmsIcms20Vicms) ? impostoIcmsIcms20Vicms :
                                Objects.nonNull(impostoIcmsIcms51Vicms) ? impostoIcmsIcms51Vicms :
                                        Objects.nonNull(impostoIcmsIcms70Vicms) ? impostoIcmsIcms70Vicms :
                                                Objects.nonNull(impostoIcmsIcms90Vicms) ? impostoIcmsIcms90Vicms : null;
    }


    /**
     * Returns the first non-null Cst in the order 00, 10, 20, 30, 40, 51, 60, 70, 90. That covers
     * every numbered subgroup and no other Cst field, and gives null when all nine are null. If 30
     * Cst, 51 Cst and 51 Vicms are set, this returns the 30 Cst while getImpostoIcmsVlICMS returns
     * the 51 Vicms, since that reader skips 30. With a get prefix and no setter, java.beans
     * introspection reports read-only properties impostoIcmsIcmsCst here and impostoIcmsVlICMS
     * above.
     */
    public BigDecimal getImpostoIcmsIcmsCst() {
        return Objects.nonNull(impostoIcmsIcms00Cst) ? impostoIcmsIcms00Cst :
                Objects.nonNull(impostoIcmsIcms10Cst) ? impostoIcmsIcms10Cst :
                        Objects.nonNull(impostoIcmsIcms20Cst) ? impostoIcmsIcms20Cst :
                                Objects.nonNull(impostoIcmsIcms30Cst) ? impostoIcmsIcms30Cst :
                                        Objects.nonNull(impostoIcmsIcms40Cst) ? impostoIcmsIcms40Cst :
                                                Objects.nonNull(impostoIcmsIcms51Cst) ? impostoIcmsIcms51Cst :
                                                        Objects.nonNull(impostoIcmsIcms60Cst) ? impostoIcmsIcms60Cst :
                                                                Objects.nonNull(impostoIcmsIcms70Cst) ? impostoIcmsIcms70Cst :
                                                                        Objects.nonNull(impostoIcmsIcms90Cst) ? impostoIcmsIcms90Cst : null;
    }


    /**
     * Scans 00, 10, 20, 51, 60, 70, 90 and returns the first non-null value, or null. In the 60
     * slot it reads Picmsefet, since that subgroup declares no Picms; 30 and 40 declare none and
     * are skipped. The result need not come from the subgroup the other readers pick. With 00
     * Picms at 12, 00 Vicms null and 10 Vicms at 30.00, this returns 12 while getImpostoIcmsVlICMS
     * returns 30.00. Lacking a get prefix, it is no property for java.beans introspection.
     */
    public BigDecimal impostoIcmsIcmsPicms() {
        return Objects.nonNull(impostoIcmsIcms00Picms) ? impostoIcmsIcms00Picms :
                Objects.nonNull(impostoIcmsIcms10Picms) ? impostoIcmsIcms10Picms :
                        Objects.nonNull(impostoIcmsIcms20Picms) ? impostoIcmsIcms20Picms :
                                Objects.nonNull(impostoIcmsIcms51Picms) ? impostoIcmsIcms51Picms :
                                        Objects.nonNull(impostoIcmsIcms60Picmsefet) ? impostoIcmsIcms60Picmsefet :
                                                Objects.nonNull(impostoIcmsIcms70Picms) ? impostoIcmsIcms70Picms :
                                                        Objects.nonNull(impostoIcmsIcms90Picms) ? impostoIcmsIcms90Picms : null;
    }

    /**
     * A non-null value here makes getImpostoIcmsIcmsCst return it, whatever later subgroups hold.
     * Setting null lets that reader fall through to 10 and beyond.
     */
    public void setImpostoIcmsIcms00Cst(BigDecimal impostoIcmsIcms00Cst) {
        this.impostoIcmsIcms00Cst = impostoIcmsIcms00Cst;
    }

    public BigDecimal getImpostoIcmsIcms00Modbc() {
        return impostoIcmsIcms00Modbc;
    }

    public void setImpostoIcmsIcms00Modbc(BigDecimal impostoIcmsIcms00Modbc) {
        this.impostoIcmsIcms00Modbc = impostoIcmsIcms00Modbc;
    }

    public BigDecimal getImpostoIcmsIcms00Orig() {
        return impostoIcmsIcms00Orig;
    }

    public void setImpostoIcmsIcms00Orig(BigDecimal impostoIcmsIcms00Orig) {
        this.impostoIcmsIcms00Orig = impostoIcmsIcms00Orig;
    }

    public BigDecimal getImpostoIcmsIcms00Pfcp() {
        return impostoIcmsIcms00Pfcp;
    }

    public void setImpostoIcmsIcms00Pfcp(BigDecimal impostoIcmsIcms00Pfcp) {
        this.impostoIcmsIcms00Pfcp = impostoIcmsIcms00Pfcp;
    }

    /**
     * Returns only the 00 Picms. impostoIcmsIcmsPicms may return a different subgroup's value when
     * this is null, so the two can disagree for the same record.
     */
    public BigDecimal getImpostoIcmsIcms00Picms() {
        return impostoIcmsIcms00Picms;
    }

    /**
     * A non-null value here decides impostoIcmsIcmsPicms outright, since 00 is checked first.
     * Clearing it with null hands the result to the next non-null subgroup in that chain, 10 if
     * set.
     */
    public void setImpostoIcmsIcms00Picms(BigDecimal impostoIcmsIcms00Picms) {
        this.impostoIcmsIcms00Picms = impostoIcmsIcms00Picms;
    }

    public BigDecimal getImpostoIcmsIcms00Vbc() {
        return impostoIcmsIcms00Vbc;
    }

    public void setImpostoIcmsIcms00Vbc(BigDecimal impostoIcmsIcms00Vbc) {
        this.impostoIcmsIcms00Vbc = impostoIcmsIcms00Vbc;
    }

    public BigDecimal getImpostoIcmsIcms00Vfcp() {
        return impostoIcmsIcms00Vfcp;
    }

    public void setImpostoIcmsIcms00Vfcp(BigDecimal impostoIcmsIcms00Vfcp) {
        this.impostoIcmsIcms00Vfcp = impostoIcmsIcms00Vfcp;
    }

    /**
     * Returns the 00 Vicms as stored. getImpostoIcmsVlICMS returns the same reference whenever
     * this is non-null.
     */
    public BigDecimal getImpostoIcmsIcms00Vicms() {
        return impostoIcmsIcms00Vicms;
    }

    /**
     * getImpostoIcmsVlICMS checks this field first, so storing 0.00 here masks a 15.00 stored in
     * the 10 subgroup. Only null lets that reader look further.
     */
    public void setImpostoIcmsIcms00Vicms(BigDecimal impostoIcmsIcms00Vicms) {
        this.impostoIcmsIcms00Vicms = impostoIcmsIcms00Vicms;
    }

    public BigDecimal getImpostoIcmsIcms10Cst() {
        return impostoIcmsIcms10Cst;
    }

    /**
     * Reaches getImpostoIcmsIcmsCst only while the 00 Cst is null. With both set, the reader keeps
     * returning the 00 value, and this one is seen only through its own getter.
     */
    public void setImpostoIcmsIcms10Cst(BigDecimal impostoIcmsIcms10Cst) {
        this.impostoIcmsIcms10Cst = impostoIcmsIcms10Cst;
    }

    public BigDecimal getImpostoIcmsIcms10Modbc() {
        return impostoIcmsIcms10Modbc;
    }

    public void setImpostoIcmsIcms10Modbc(BigDecimal impostoIcmsIcms10Modbc) {
        this.impostoIcmsIcms10Modbc = impostoIcmsIcms10Modbc;
    }

    public BigDecimal getImpostoIcmsIcms10Modbcst() {
        return impostoIcmsIcms10Modbcst;
    }

    public void setImpostoIcmsIcms10Modbcst(BigDecimal impostoIcmsIcms10Modbcst) {
        this.impostoIcmsIcms10Modbcst = impostoIcmsIcms10Modbcst;
    }

    public BigDecimal getImpostoIcmsIcms10Orig() {
        return impostoIcmsIcms10Orig;
    }

    public void setImpostoIcmsIcms10Orig(BigDecimal impostoIcmsIcms10Orig) {
        this.impostoIcmsIcms10Orig = impostoIcmsIcms10Orig;
    }

    public BigDecimal getImpostoIcmsIcms10Pfcp() {
        return impostoIcmsIcms10Pfcp;
    }

    public void setImpostoIcmsIcms10Pfcp(BigDecimal impostoIcmsIcms10Pfcp) {
        this.impostoIcmsIcms10Pfcp = impostoIcmsIcms10Pfcp;
    }

    public BigDecimal getImpostoIcmsIcms10Pfcpst() {
        return impostoIcmsIcms10Pfcpst;
    }

    public void setImpostoIcmsIcms10Pfcpst(BigDecimal impostoIcmsIcms10Pfcpst) {
        this.impostoIcmsIcms10Pfcpst = impostoIcmsIcms10Pfcpst;
    }

    public BigDecimal getImpostoIcmsIcms10Picms() {
        return impostoIcmsIcms10Picms;
    }

    /**
     * Second in the impostoIcmsIcmsPicms chain, after 00. A value stored here is returned only
     * when the 00 Picms is null.
     */
    public void setImpostoIcmsIcms10Picms(BigDecimal impostoIcmsIcms10Picms) {
        this.impostoIcmsIcms10Picms = impostoIcmsIcms10Picms;
    }

    public BigDecimal getImpostoIcmsIcms10Picmsst() {
        return impostoIcmsIcms10Picmsst;
    }

    public void setImpostoIcmsIcms10Picmsst(BigDecimal impostoIcmsIcms10Picmsst) {
        this.impostoIcmsIcms10Picmsst = impostoIcmsIcms10Picmsst;
    }

    public BigDecimal getImpostoIcmsIcms10Pmvast() {
        return impostoIcmsIcms10Pmvast;
    }

    public void setImpostoIcmsIcms10Pmvast(BigDecimal impostoIcmsIcms10Pmvast) {
        this.impostoIcmsIcms10Pmvast = impostoIcmsIcms10Pmvast;
    }

    public BigDecimal getImpostoIcmsIcms10Predbcst() {
        return impostoIcmsIcms10Predbcst;
    }

    public void setImpostoIcmsIcms10Predbcst(BigDecimal impostoIcmsIcms10Predbcst) {
        this.impostoIcmsIcms10Predbcst = impostoIcmsIcms10Predbcst;
    }

    public BigDecimal getImpostoIcmsIcms10Vbc() {
        return impostoIcmsIcms10Vbc;
    }

    public void setImpostoIcmsIcms10Vbc(BigDecimal impostoIcmsIcms10Vbc) {
        this.impostoIcmsIcms10Vbc = impostoIcmsIcms10Vbc;
    }

    public BigDecimal getImpostoIcmsIcms10Vbcfcp() {
        return impostoIcmsIcms10Vbcfcp;
    }

    public void setImpostoIcmsIcms10Vbcfcp(BigDecimal impostoIcmsIcms10Vbcfcp) {
        this.impostoIcmsIcms10Vbcfcp = impostoIcmsIcms10Vbcfcp;
    }

    public BigDecimal getImpostoIcmsIcms10Vbcfcpst() {
        return impostoIcmsIcms10Vbcfcpst;
    }

    public void setImpostoIcmsIcms10Vbcfcpst(BigDecimal impostoIcmsIcms10Vbcfcpst) {
        this.impostoIcmsIcms10Vbcfcpst = impostoIcmsIcms10Vbcfcpst;
    }

    public BigDecimal getImpostoIcmsIcms10Vbcst() {
        return impostoIcmsIcms10Vbcst;
    }

    public void setImpostoIcmsIcms10Vbcst(BigDecimal impostoIcmsIcms10Vbcst) {
        this.impostoIcmsIcms10Vbcst = impostoIcmsIcms10Vbcst;
    }

    public BigDecimal getImpostoIcmsIcms10Vfcp() {
        return impostoIcmsIcms10Vfcp;
    }

    public void setImpostoIcmsIcms10Vfcp(BigDecimal impostoIcmsIcms10Vfcp) {
        this.impostoIcmsIcms10Vfcp = impostoIcmsIcms10Vfcp;
    }

    public BigDecimal getImpostoIcmsIcms10Vfcpst() {
        return impostoIcmsIcms10Vfcpst;
    }

    public void setImpostoIcmsIcms10Vfcpst(BigDecimal impostoIcmsIcms10Vfcpst) {
        this.impostoIcmsIcms10Vfcpst = impostoIcmsIcms10Vfcpst;
    }

    public BigDecimal getImpostoIcmsIcms10Vicms() {
        return impostoIcmsIcms10Vicms;
    }

    /**
     * Second in the getImpostoIcmsVlICMS chain, after 00. With 00 null, this at 8.00 and 20 at
     * 3.00, that reader gives 8.00.
     */
    public void setImpostoIcmsIcms10Vicms(BigDecimal impostoIcmsIcms10Vicms) {
        this.impostoIcmsIcms10Vicms = impostoIcmsIcms10Vicms;
    }

    /**
     * Vicmsst fields, here and in 30, 70 and 90, are read by no derived method, so they never
     * change what getImpostoIcmsVlICMS returns.
     */
    public BigDecimal getImpostoIcmsIcms10Vicmsst() {
        return impostoIcmsIcms10Vicmsst;
    }

    public void setImpostoIcmsIcms10Vicmsst(BigDecimal impostoIcmsIcms10Vicmsst) {
        this.impostoIcmsIcms10Vicmsst = impostoIcmsIcms10Vicmsst;
    }

    public BigDecimal getImpostoIcmsIcms20Cst() {
        return impostoIcmsIcms20Cst;
    }

    /**
     * Third in the getImpostoIcmsIcmsCst order. It is returned when the 00 and 10 Cst are both
     * null.
     */
    public void setImpostoIcmsIcms20Cst(BigDecimal impostoIcmsIcms20Cst) {
        this.impostoIcmsIcms20Cst = impostoIcmsIcms20Cst;
    }

    public BigDecimal getImpostoIcmsIcms20Modbc() {
        return impostoIcmsIcms20Modbc;
    }

    public void setImpostoIcmsIcms20Modbc(BigDecimal impostoIcmsIcms20Modbc) {
        this.impostoIcmsIcms20Modbc = impostoIcmsIcms20Modbc;
    }

    public BigDecimal getImpostoIcmsIcms20Motdesicms() {
        return impostoIcmsIcms20Motdesicms;
    }

    public void setImpostoIcmsIcms20Motdesicms(BigDecimal impostoIcmsIcms20Motdesicms) {
        this.impostoIcmsIcms20Motdesicms = impostoIcmsIcms20Motdesicms;
    }

    public BigDecimal getImpostoIcmsIcms20Orig() {
        return impostoIcmsIcms20Orig;
    }

    public void setImpostoIcmsIcms20Orig(BigDecimal impostoIcmsIcms20Orig) {
        this.impostoIcmsIcms20Orig = impostoIcmsIcms20Orig;
    }

    public BigDecimal getImpostoIcmsIcms20Pfcp() {
        return impostoIcmsIcms20Pfcp;
    }

    public void setImpostoIcmsIcms20Pfcp(BigDecimal impostoIcmsIcms20Pfcp) {
        this.impostoIcmsIcms20Pfcp = impostoIcmsIcms20Pfcp;
    }

    public BigDecimal getImpostoIcmsIcms20Picms() {
        return impostoIcmsIcms20Picms;
    }

    /**
     * Third in the impostoIcmsIcmsPicms order, before 51. With 00 and 10 null, a 20 Picms of 7
     * wins over a 51 Picms of 18.
     */
    public void setImpostoIcmsIcms20Picms(BigDecimal impostoIcmsIcms20Picms) {
        this.impostoIcmsIcms20Picms = impostoIcmsIcms20Picms;
    }

    public BigDecimal getImpostoIcmsIcms20Predbc() {
        return impostoIcmsIcms20Predbc;
    }

    public void setImpostoIcmsIcms20Predbc(BigDecimal impostoIcmsIcms20Predbc) {
        this.impostoIcmsIcms20Predbc = impostoIcmsIcms20Predbc;
    }

    public BigDecimal getImpostoIcmsIcms20Vbc() {
        return impostoIcmsIcms20Vbc;
    }

    public void setImpostoIcmsIcms20Vbc(BigDecimal impostoIcmsIcms20Vbc) {
        this.impostoIcmsIcms20Vbc = impostoIcmsIcms20Vbc;
    }

    public BigDecimal getImpostoIcmsIcms20Vbcfcp() {
        return impostoIcmsIcms20Vbcfcp;
    }

    public void setImpostoIcmsIcms20Vbcfcp(BigDecimal impostoIcmsIcms20Vbcfcp) {
        this.impostoIcmsIcms20Vbcfcp = impostoIcmsIcms20Vbcfcp;
    }

    public BigDecimal getImpostoIcmsIcms20Vfcp() {
        return impostoIcmsIcms20Vfcp;
    }

    public void setImpostoIcmsIcms20Vfcp(BigDecimal impostoIcmsIcms20Vfcp) {
        this.impostoIcmsIcms20Vfcp = impostoIcmsIcms20Vfcp;
    }

    public BigDecimal getImpostoIcmsIcms20Vicms() {
        return impostoIcmsIcms20Vicms;
    }

    /**
     * Third in the getImpostoIcmsVlICMS order. With 00 and 10 null, 20 at 6.00 and 70 at 2.00
     * yield 6.00.
     */
    public void setImpostoIcmsIcms20Vicms(BigDecimal impostoIcmsIcms20Vicms) {
        this.impostoIcmsIcms20Vicms = impostoIcmsIcms20Vicms;
    }

    /**
     * Vicmsdeson is separate from Vicms, and no derived reader adds it or uses it instead. A
     * record with only this set gets null from getImpostoIcmsVlICMS.
     */
    public BigDecimal getImpostoIcmsIcms20Vicmsdeson() {
        return impostoIcmsIcms20Vicmsdeson;
    }

    public void setImpostoIcmsIcms20Vicmsdeson(BigDecimal impostoIcmsIcms20Vicmsdeson) {
        this.impostoIcmsIcms20Vicmsdeson = impostoIcmsIcms20Vicmsdeson;
    }

    public BigDecimal getImpostoIcmsIcms30Cst() {
        return impostoIcmsIcms30Cst;
    }

    /**
     * The 30 Cst is the only field of this subgroup that any derived reader uses. It is fourth in
     * the getImpostoIcmsIcmsCst order.
     */
    public void setImpostoIcmsIcms30Cst(BigDecimal impostoIcmsIcms30Cst) {
        this.impostoIcmsIcms30Cst = impostoIcmsIcms30Cst;
    }

    public BigDecimal getImpostoIcmsIcms30Modbcst() {
        return impostoIcmsIcms30Modbcst;
    }

    public void setImpostoIcmsIcms30Modbcst(BigDecimal impostoIcmsIcms30Modbcst) {
        this.impostoIcmsIcms30Modbcst = impostoIcmsIcms30Modbcst;
    }

    public BigDecimal getImpostoIcmsIcms30Motdesicms() {
        return impostoIcmsIcms30Motdesicms;
    }

    public void setImpostoIcmsIcms30Motdesicms(BigDecimal impostoIcmsIcms30Motdesicms) {
        this.impostoIcmsIcms30Motdesicms = impostoIcmsIcms30Motdesicms;
    }

    public BigDecimal getImpostoIcmsIcms30Orig() {
        return impostoIcmsIcms30Orig;
    }

    public void setImpostoIcmsIcms30Orig(BigDecimal impostoIcmsIcms30Orig) {
        this.impostoIcmsIcms30Orig = impostoIcmsIcms30Orig;
    }

    public BigDecimal getImpostoIcmsIcms30Pfcpst() {
        return impostoIcmsIcms30Pfcpst;
    }

    public void setImpostoIcmsIcms30Pfcpst(BigDecimal impostoIcmsIcms30Pfcpst) {
        this.impostoIcmsIcms30Pfcpst = impostoIcmsIcms30Pfcpst;
    }

    /**
     * Picmsst is not scanned by impostoIcmsIcmsPicms, which reads only Picms fields plus the 60
     * Picmsefet. A record whose only rate-like value sits here gets null from that reader.
     */
    public BigDecimal getImpostoIcmsIcms30Picmsst() {
        return impostoIcmsIcms30Picmsst;
    }

    public void setImpostoIcmsIcms30Picmsst(BigDecimal impostoIcmsIcms30Picmsst) {
        this.impostoIcmsIcms30Picmsst = impostoIcmsIcms30Picmsst;
    }

    public BigDecimal getImpostoIcmsIcms30Pmvast() {
        return impostoIcmsIcms30Pmvast;
    }

    public void setImpostoIcmsIcms30Pmvast(BigDecimal impostoIcmsIcms30Pmvast) {
        this.impostoIcmsIcms30Pmvast = impostoIcmsIcms30Pmvast;
    }

    public BigDecimal getImpostoIcmsIcms30Predbcst() {
        return impostoIcmsIcms30Predbcst;
    }

    public void setImpostoIcmsIcms30Predbcst(BigDecimal impostoIcmsIcms30Predbcst) {
        this.impostoIcmsIcms30Predbcst = impostoIcmsIcms30Predbcst;
    }

    public BigDecimal getImpostoIcmsIcms30Vbcfcpst() {
        return impostoIcmsIcms30Vbcfcpst;
    }

    public void setImpostoIcmsIcms30Vbcfcpst(BigDecimal impostoIcmsIcms30Vbcfcpst) {
        this.impostoIcmsIcms30Vbcfcpst = impostoIcmsIcms30Vbcfcpst;
    }

    public BigDecimal getImpostoIcmsIcms30Vbcst() {
        return impostoIcmsIcms30Vbcst;
    }

    public void setImpostoIcmsIcms30Vbcst(BigDecimal impostoIcmsIcms30Vbcst) {
        this.impostoIcmsIcms30Vbcst = impostoIcmsIcms30Vbcst;
    }

    public BigDecimal getImpostoIcmsIcms30Vfcpst() {
        return impostoIcmsIcms30Vfcpst;
    }

    public void setImpostoIcmsIcms30Vfcpst(BigDecimal impostoIcmsIcms30Vfcpst) {
        this.impostoIcmsIcms30Vfcpst = impostoIcmsIcms30Vfcpst;
    }

    public BigDecimal getImpostoIcmsIcms30Vicmsdeson() {
        return impostoIcmsIcms30Vicmsdeson;
    }

    public void setImpostoIcmsIcms30Vicmsdeson(BigDecimal impostoIcmsIcms30Vicmsdeson) {
        this.impostoIcmsIcms30Vicmsdeson = impostoIcmsIcms30Vicmsdeson;
    }

    /**
     * Holds the 30 Vicmsst, which getImpostoIcmsVlICMS never reads, since that reader has no slot
     * for the 30 subgroup.
     */
    public BigDecimal getImpostoIcmsIcms30Vicmsst() {
        return impostoIcmsIcms30Vicmsst;
    }

    public void setImpostoIcmsIcms30Vicmsst(BigDecimal impostoIcmsIcms30Vicmsst) {
        this.impostoIcmsIcms30Vicmsst = impostoIcmsIcms30Vicmsst;
    }

    public BigDecimal getImpostoIcmsIcms40Cst() {
        return impostoIcmsIcms40Cst;
    }

    /**
     * Fifth in the getImpostoIcmsIcmsCst order and the only derived use of the 40 subgroup. A
     * non-null value here hides the 51 through 90 Cst fields from that reader.
     */
    public void setImpostoIcmsIcms40Cst(BigDecimal impostoIcmsIcms40Cst) {
        this.impostoIcmsIcms40Cst = impostoIcmsIcms40Cst;
    }

    public BigDecimal getImpostoIcmsIcms40Motdesicms() {
        return impostoIcmsIcms40Motdesicms;
    }

    public void setImpostoIcmsIcms40Motdesicms(BigDecimal impostoIcmsIcms40Motdesicms) {
        this.impostoIcmsIcms40Motdesicms = impostoIcmsIcms40Motdesicms;
    }

    public BigDecimal getImpostoIcmsIcms40Orig() {
        return impostoIcmsIcms40Orig;
    }

    public void setImpostoIcmsIcms40Orig(BigDecimal impostoIcmsIcms40Orig) {
        this.impostoIcmsIcms40Orig = impostoIcmsIcms40Orig;
    }

    /**
     * The 40 subgroup's only amount. No derived reader reads it, so a record built around 40 gets
     * null from getImpostoIcmsVlICMS.
     */
    public BigDecimal getImpostoIcmsIcms40Vicmsdeson() {
        return impostoIcmsIcms40Vicmsdeson;
    }

    public void setImpostoIcmsIcms40Vicmsdeson(BigDecimal impostoIcmsIcms40Vicmsdeson) {
        this.impostoIcmsIcms40Vicmsdeson = impostoIcmsIcms40Vicmsdeson;
    }

    public BigDecimal getImpostoIcmsIcms51Cst() {
        return impostoIcmsIcms51Cst;
    }

    /**
     * Sixth in the getImpostoIcmsIcmsCst order, after 40 and before 60.
     */
    public void setImpostoIcmsIcms51Cst(BigDecimal impostoIcmsIcms51Cst) {
        this.impostoIcmsIcms51Cst = impostoIcmsIcms51Cst;
    }

    public BigDecimal getImpostoIcmsIcms51Modbc() {
        return impostoIcmsIcms51Modbc;
    }

    public void setImpostoIcmsIcms51Modbc(BigDecimal impostoIcmsIcms51Modbc) {
        this.impostoIcmsIcms51Modbc = impostoIcmsIcms51Modbc;
    }

    public BigDecimal getImpostoIcmsIcms51Orig() {
        return impostoIcmsIcms51Orig;
    }

    public void setImpostoIcmsIcms51Orig(BigDecimal impostoIcmsIcms51Orig) {
        this.impostoIcmsIcms51Orig = impostoIcmsIcms51Orig;
    }

    /**
     * Pdif, Vicmsdif and Vicmsop exist only in the 51 subgroup and are stored apart from its
     * Vicms. Setting them changes nothing the derived readers return, and none is computed from
     * the others.
     */
    public BigDecimal getImpostoIcmsIcms51Pdif() {
        return impostoIcmsIcms51Pdif;
    }

    public void setImpostoIcmsIcms51Pdif(BigDecimal impostoIcmsIcms51Pdif) {
        this.impostoIcmsIcms51Pdif = impostoIcmsIcms51Pdif;
    }

    public BigDecimal getImpostoIcmsIcms51Pfcp() {
        return impostoIcmsIcms51Pfcp;
    }

    public void setImpostoIcmsIcms51Pfcp(BigDecimal impostoIcmsIcms51Pfcp) {
        this.impostoIcmsIcms51Pfcp = impostoIcmsIcms51Pfcp;
    }

    public BigDecimal getImpostoIcmsIcms51Picms() {
        return impostoIcmsIcms51Picms;
    }

    /**
     * Fourth in the impostoIcmsIcmsPicms chain, so it is returned only when the 00, 10 and 20
     * Picms are all null.
     */
    public void setImpostoIcmsIcms51Picms(BigDecimal impostoIcmsIcms51Picms) {
        this.impostoIcmsIcms51Picms = impostoIcmsIcms51Picms;
    }

    public BigDecimal getImpostoIcmsIcms51Predbc() {
        return impostoIcmsIcms51Predbc;
    }

    public void setImpostoIcmsIcms51Predbc(BigDecimal impostoIcmsIcms51Predbc) {
        this.impostoIcmsIcms51Predbc = impostoIcmsIcms51Predbc;
    }

    public BigDecimal getImpostoIcmsIcms51Vbc() {
        return impostoIcmsIcms51Vbc;
    }

    public void setImpostoIcmsIcms51Vbc(BigDecimal impostoIcmsIcms51Vbc) {
        this.impostoIcmsIcms51Vbc = impostoIcmsIcms51Vbc;
    }

    public BigDecimal getImpostoIcmsIcms51Vbcfcp() {
        return impostoIcmsIcms51Vbcfcp;
    }

    public void setImpostoIcmsIcms51Vbcfcp(BigDecimal impostoIcmsIcms51Vbcfcp) {
        this.impostoIcmsIcms51Vbcfcp = impostoIcmsIcms51Vbcfcp;
    }

    public BigDecimal getImpostoIcmsIcms51Vfcp() {
        return impostoIcmsIcms51Vfcp;
    }

    public void setImpostoIcmsIcms51Vfcp(BigDecimal impostoIcmsIcms51Vfcp) {
        this.impostoIcmsIcms51Vfcp = impostoIcmsIcms51Vfcp;
    }

    public BigDecimal getImpostoIcmsIcms51Vicms() {
        return impostoIcmsIcms51Vicms;
    }

    /**
     * Fourth in the getImpostoIcmsVlICMS chain. With 00, 10 and 20 null, a 51 value of 11.00 wins
     * over a 70 value of 4.00.
     */
    public void setImpostoIcmsIcms51Vicms(BigDecimal impostoIcmsIcms51Vicms) {
        this.impostoIcmsIcms51Vicms = impostoIcmsIcms51Vicms;
    }

    public BigDecimal getImpostoIcmsIcms51Vicmsdif() {
        return impostoIcmsIcms51Vicmsdif;
    }

    public void setImpostoIcmsIcms51Vicmsdif(BigDecimal impostoIcmsIcms51Vicmsdif) {
        this.impostoIcmsIcms51Vicmsdif = impostoIcmsIcms51Vicmsdif;
    }

    public BigDecimal getImpostoIcmsIcms51Vicmsop() {
        return impostoIcmsIcms51Vicmsop;
    }

    public void setImpostoIcmsIcms51Vicmsop(BigDecimal impostoIcmsIcms51Vicmsop) {
        this.impostoIcmsIcms51Vicmsop = impostoIcmsIcms51Vicmsop;
    }

    public BigDecimal getImpostoIcmsIcms60Cst() {
        return impostoIcmsIcms60Cst;
    }

    /**
     * Seventh in the getImpostoIcmsIcmsCst order, after 51 and before 70.
     */
    public void setImpostoIcmsIcms60Cst(BigDecimal impostoIcmsIcms60Cst) {
        this.impostoIcmsIcms60Cst = impostoIcmsIcms60Cst;
    }

    public BigDecimal getImpostoIcmsIcms60Orig() {
        return impostoIcmsIcms60Orig;
    }

    public void setImpostoIcmsIcms60Orig(BigDecimal impostoIcmsIcms60Orig) {
        this.impostoIcmsIcms60Orig = impostoIcmsIcms60Orig;
    }

    public BigDecimal getImpostoIcmsIcms60Pfcpstret() {
        return impostoIcmsIcms60Pfcpstret;
    }

    public void setImpostoIcmsIcms60Pfcpstret(BigDecimal impostoIcmsIcms60Pfcpstret) {
        this.impostoIcmsIcms60Pfcpstret = impostoIcmsIcms60Pfcpstret;
    }

    public BigDecimal getImpostoIcmsIcms60Picmsefet() {
        return impostoIcmsIcms60Picmsefet;
    }

    /**
     * Unlike the Picmsefet fields in Icmsst and Icmssn500, this one is fifth in the
     * impostoIcmsIcmsPicms chain, in the place a Picms field holds for other subgroups. A non-null
     * value here hides the 70 and 90 Picms.
     */
    public void setImpostoIcmsIcms60Picmsefet(BigDecimal impostoIcmsIcms60Picmsefet) {
        this.impostoIcmsIcms60Picmsefet = impostoIcmsIcms60Picmsefet;
    }

    public BigDecimal getImpostoIcmsIcms60Predbcefet() {
        return impostoIcmsIcms60Predbcefet;
    }

    public void setImpostoIcmsIcms60Predbcefet(BigDecimal impostoIcmsIcms60Predbcefet) {
        this.impostoIcmsIcms60Predbcefet = impostoIcmsIcms60Predbcefet;
    }

    public BigDecimal getImpostoIcmsIcms60Pst() {
        return impostoIcmsIcms60Pst;
    }

    public void setImpostoIcmsIcms60Pst(BigDecimal impostoIcmsIcms60Pst) {
        this.impostoIcmsIcms60Pst = impostoIcmsIcms60Pst;
    }

    public BigDecimal getImpostoIcmsIcms60Vbcefet() {
        return impostoIcmsIcms60Vbcefet;
    }

    public void setImpostoIcmsIcms60Vbcefet(BigDecimal impostoIcmsIcms60Vbcefet) {
        this.impostoIcmsIcms60Vbcefet = impostoIcmsIcms60Vbcefet;
    }

    public BigDecimal getImpostoIcmsIcms60Vbcfcpstret() {
        return impostoIcmsIcms60Vbcfcpstret;
    }

    public void setImpostoIcmsIcms60Vbcfcpstret(BigDecimal impostoIcmsIcms60Vbcfcpstret) {
        this.impostoIcmsIcms60Vbcfcpstret = impostoIcmsIcms60Vbcfcpstret;
    }

    public BigDecimal getImpostoIcmsIcms60Vbcstret() {
        return impostoIcmsIcms60Vbcstret;
    }

    public void setImpostoIcmsIcms60Vbcstret(BigDecimal impostoIcmsIcms60Vbcstret) {
        this.impostoIcmsIcms60Vbcstret = impostoIcmsIcms60Vbcstret;
    }

    public BigDecimal getImpostoIcmsIcms60Vfcpstret() {
        return impostoIcmsIcms60Vfcpstret;
    }

    public void setImpostoIcmsIcms60Vfcpstret(BigDecimal impostoIcmsIcms60Vfcpstret) {
        this.impostoIcmsIcms60Vfcpstret = impostoIcmsIcms60Vfcpstret;
    }

    /**
     * Vicmsefet is not read by getImpostoIcmsVlICMS. So the 60 subgroup contributes to
     * impostoIcmsIcmsPicms and getImpostoIcmsIcmsCst but not to that reader.
     */
    public BigDecimal getImpostoIcmsIcms60Vicmsefet() {
        return impostoIcmsIcms60Vicmsefet;
    }

    public void setImpostoIcmsIcms60Vicmsefet(BigDecimal impostoIcmsIcms60Vicmsefet) {
        this.impostoIcmsIcms60Vicmsefet = impostoIcmsIcms60Vicmsefet;
    }

    public BigDecimal getImpostoIcmsIcms60Vicmsstret() {
        return impostoIcmsIcms60Vicmsstret;
    }

    public void setImpostoIcmsIcms60Vicmsstret(BigDecimal impostoIcmsIcms60Vicmsstret) {
        this.impostoIcmsIcms60Vicmsstret = impostoIcmsIcms60Vicmsstret;
    }

    public BigDecimal getImpostoIcmsIcms60Vicmssubstituto() {
        return impostoIcmsIcms60Vicmssubstituto;
    }

    public void setImpostoIcmsIcms60Vicmssubstituto(BigDecimal impostoIcmsIcms60Vicmssubstituto) {
        this.impostoIcmsIcms60Vicmssubstituto = impostoIcmsIcms60Vicmssubstituto;
    }

    public BigDecimal getImpostoIcmsIcms70Cst() {
        return impostoIcmsIcms70Cst;
    }

    /**
     * Eighth in the getImpostoIcmsIcmsCst order, checked only after 00 through 60 are all null.
     */
    public void setImpostoIcmsIcms70Cst(BigDecimal impostoIcmsIcms70Cst) {
        this.impostoIcmsIcms70Cst = impostoIcmsIcms70Cst;
    }

    public BigDecimal getImpostoIcmsIcms70Modbc() {
        return impostoIcmsIcms70Modbc;
    }

    public void setImpostoIcmsIcms70Modbc(BigDecimal impostoIcmsIcms70Modbc) {
        this.impostoIcmsIcms70Modbc = impostoIcmsIcms70Modbc;
    }

    public BigDecimal getImpostoIcmsIcms70Modbcst() {
        return impostoIcmsIcms70Modbcst;
    }

    public void setImpostoIcmsIcms70Modbcst(BigDecimal impostoIcmsIcms70Modbcst) {
        this.impostoIcmsIcms70Modbcst = impostoIcmsIcms70Modbcst;
    }

    public BigDecimal getImpostoIcmsIcms70Motdesicms() {
        return impostoIcmsIcms70Motdesicms;
    }

    public void setImpostoIcmsIcms70Motdesicms(BigDecimal impostoIcmsIcms70Motdesicms) {
        this.impostoIcmsIcms70Motdesicms = impostoIcmsIcms70Motdesicms;
    }

    public BigDecimal getImpostoIcmsIcms70Orig() {
        return impostoIcmsIcms70Orig;
    }

    public void setImpostoIcmsIcms70Orig(BigDecimal impostoIcmsIcms70Orig) {
        this.impostoIcmsIcms70Orig = impostoIcmsIcms70Orig;
    }

    public BigDecimal getImpostoIcmsIcms70Pfcp() {
        return impostoIcmsIcms70Pfcp;
    }

    public void setImpostoIcmsIcms70Pfcp(BigDecimal impostoIcmsIcms70Pfcp) {
        this.impostoIcmsIcms70Pfcp = impostoIcmsIcms70Pfcp;
    }

    public BigDecimal getImpostoIcmsIcms70Pfcpst() {
        return impostoIcmsIcms70Pfcpst;
    }

    public void setImpostoIcmsIcms70Pfcpst(BigDecimal impostoIcmsIcms70Pfcpst) {
        this.impostoIcmsIcms70Pfcpst = impostoIcmsIcms70Pfcpst;
    }

    public BigDecimal getImpostoIcmsIcms70Picms() {
        return impostoIcmsIcms70Picms;
    }

    /**
     * Sixth in the impostoIcmsIcmsPicms chain, after the 60 Picmsefet slot, so a non-null 60
     * Picmsefet hides this value.
     */
    public void setImpostoIcmsIcms70Picms(BigDecimal impostoIcmsIcms70Picms) {
        this.impostoIcmsIcms70Picms = impostoIcmsIcms70Picms;
    }

    public BigDecimal getImpostoIcmsIcms70Picmsst() {
        return impostoIcmsIcms70Picmsst;
    }

    public void setImpostoIcmsIcms70Picmsst(BigDecimal impostoIcmsIcms70Picmsst) {
        this.impostoIcmsIcms70Picmsst = impostoIcmsIcms70Picmsst;
    }

    public BigDecimal getImpostoIcmsIcms70Pmvast() {
        return impostoIcmsIcms70Pmvast;
    }

    public void setImpostoIcmsIcms70Pmvast(BigDecimal impostoIcmsIcms70Pmvast) {
        this.impostoIcmsIcms70Pmvast = impostoIcmsIcms70Pmvast;
    }

    public BigDecimal getImpostoIcmsIcms70Predbc() {
        return impostoIcmsIcms70Predbc;
    }

    public void setImpostoIcmsIcms70Predbc(BigDecimal impostoIcmsIcms70Predbc) {
        this.impostoIcmsIcms70Predbc = impostoIcmsIcms70Predbc;
    }

    public BigDecimal getImpostoIcmsIcms70Predbcst() {
        return impostoIcmsIcms70Predbcst;
    }

    public void setImpostoIcmsIcms70Predbcst(BigDecimal impostoIcmsIcms70Predbcst) {
        this.impostoIcmsIcms70Predbcst = impostoIcmsIcms70Predbcst;
    }

    public BigDecimal getImpostoIcmsIcms70Vbc() {
        return impostoIcmsIcms70Vbc;
    }

    public void setImpostoIcmsIcms70Vbc(BigDecimal impostoIcmsIcms70Vbc) {
        this.impostoIcmsIcms70Vbc = impostoIcmsIcms70Vbc;
    }

    public BigDecimal getImpostoIcmsIcms70Vbcfcp() {
        return impostoIcmsIcms70Vbcfcp;
    }

    public void setImpostoIcmsIcms70Vbcfcp(BigDecimal impostoIcmsIcms70Vbcfcp) {
        this.impostoIcmsIcms70Vbcfcp = impostoIcmsIcms70Vbcfcp;
    }

    public BigDecimal getImpostoIcmsIcms70Vbcfcpst() {
        return impostoIcmsIcms70Vbcfcpst;
    }

    public void setImpostoIcmsIcms70Vbcfcpst(BigDecimal impostoIcmsIcms70Vbcfcpst) {
        this.impostoIcmsIcms70Vbcfcpst = impostoIcmsIcms70Vbcfcpst;
    }

    public BigDecimal getImpostoIcmsIcms70Vbcst() {
        return impostoIcmsIcms70Vbcst;
    }

    public void setImpostoIcmsIcms70Vbcst(BigDecimal impostoIcmsIcms70Vbcst) {
        this.impostoIcmsIcms70Vbcst = impostoIcmsIcms70Vbcst;
    }

    public BigDecimal getImpostoIcmsIcms70Vfcp() {
        return impostoIcmsIcms70Vfcp;
    }

    public void setImpostoIcmsIcms70Vfcp(BigDecimal impostoIcmsIcms70Vfcp) {
        this.impostoIcmsIcms70Vfcp = impostoIcmsIcms70Vfcp;
    }

    public BigDecimal getImpostoIcmsIcms70Vfcpst() {
        return impostoIcmsIcms70Vfcpst;
    }

    public void setImpostoIcmsIcms70Vfcpst(BigDecimal impostoIcmsIcms70Vfcpst) {
        this.impostoIcmsIcms70Vfcpst = impostoIcmsIcms70Vfcpst;
    }

    public BigDecimal getImpostoIcmsIcms70Vicms() {
        return impostoIcmsIcms70Vicms;
    }

    /**
     * Fifth in the getImpostoIcmsVlICMS chain, right after 51, since 30, 40 and 60 take no part in
     * it.
     */
    public void setImpostoIcmsIcms70Vicms(BigDecimal impostoIcmsIcms70Vicms) {
        this.impostoIcmsIcms70Vicms = impostoIcmsIcms70Vicms;
    }

    public BigDecimal getImpostoIcmsIcms70Vicmsdeson() {
        return impostoIcmsIcms70Vicmsdeson;
    }

    public void setImpostoIcmsIcms70Vicmsdeson(BigDecimal impostoIcmsIcms70Vicmsdeson) {
        this.impostoIcmsIcms70Vicmsdeson = impostoIcmsIcms70Vicmsdeson;
    }

    public BigDecimal getImpostoIcmsIcms70Vicmsst() {
        return impostoIcmsIcms70Vicmsst;
    }

    public void setImpostoIcmsIcms70Vicmsst(BigDecimal impostoIcmsIcms70Vicmsst) {
        this.impostoIcmsIcms70Vicmsst = impostoIcmsIcms70Vicmsst;
    }

    public BigDecimal getImpostoIcmsIcms90Cst() {
        return impostoIcmsIcms90Cst;
    }

    /**
     * Last in the getImpostoIcmsIcmsCst order. It is returned only when the eight other numbered
     * Cst fields are all null.
     */
    public void setImpostoIcmsIcms90Cst(BigDecimal impostoIcmsIcms90Cst) {
        this.impostoIcmsIcms90Cst = impostoIcmsIcms90Cst;
    }

    public BigDecimal getImpostoIcmsIcms90Modbc() {
        return impostoIcmsIcms90Modbc;
    }

    public void setImpostoIcmsIcms90Modbc(BigDecimal impostoIcmsIcms90Modbc) {
        this.impostoIcmsIcms90Modbc = impostoIcmsIcms90Modbc;
    }

    public BigDecimal getImpostoIcmsIcms90Modbcst() {
        return impostoIcmsIcms90Modbcst;
    }

    public void setImpostoIcmsIcms90Modbcst(BigDecimal impostoIcmsIcms90Modbcst) {
        this.impostoIcmsIcms90Modbcst = impostoIcmsIcms90Modbcst;
    }

    public BigDecimal getImpostoIcmsIcms90Motdesicms() {
        return impostoIcmsIcms90Motdesicms;
    }

    public void setImpostoIcmsIcms90Motdesicms(BigDecimal impostoIcmsIcms90Motdesicms) {
        this.impostoIcmsIcms90Motdesicms = impostoIcmsIcms90Motdesicms;
    }

    public BigDecimal getImpostoIcmsIcms90Orig() {
        return impostoIcmsIcms90Orig;
    }

    public void setImpostoIcmsIcms90Orig(BigDecimal impostoIcmsIcms90Orig) {
        this.impostoIcmsIcms90Orig = impostoIcmsIcms90Orig;
    }

    public BigDecimal getImpostoIcmsIcms90Pfcp() {
        return impostoIcmsIcms90Pfcp;
    }

    public void setImpostoIcmsIcms90Pfcp(BigDecimal impostoIcmsIcms90Pfcp) {
        this.impostoIcmsIcms90Pfcp = impostoIcmsIcms90Pfcp;
    }

    public BigDecimal getImpostoIcmsIcms90Pfcpst() {
        return impostoIcmsIcms90Pfcpst;
    }

    public void setImpostoIcmsIcms90Pfcpst(BigDecimal impostoIcmsIcms90Pfcpst) {
        this.impostoIcmsIcms90Pfcpst = impostoIcmsIcms90Pfcpst;
    }

    public BigDecimal getImpostoIcmsIcms90Picms() {
        return impostoIcmsIcms90Picms;
    }

    /**
     * Last in the impostoIcmsIcmsPicms chain. If this is null too, that reader returns null.
     */
    public void setImpostoIcmsIcms90Picms(BigDecimal impostoIcmsIcms90Picms) {
        this.impostoIcmsIcms90Picms = impostoIcmsIcms90Picms;
    }

    public BigDecimal getImpostoIcmsIcms90Picmsst() {
        return impostoIcmsIcms90Picmsst;
    }

    public void setImpostoIcmsIcms90Picmsst(BigDecimal impostoIcmsIcms90Picmsst) {
        this.impostoIcmsIcms90Picmsst = impostoIcmsIcms90Picmsst;
    }

    public BigDecimal getImpostoIcmsIcms90Pmvast() {
        return impostoIcmsIcms90Pmvast;
    }

    public void setImpostoIcmsIcms90Pmvast(BigDecimal impostoIcmsIcms90Pmvast) {
        this.impostoIcmsIcms90Pmvast = impostoIcmsIcms90Pmvast;
    }

    public BigDecimal getImpostoIcmsIcms90Predbc() {
        return impostoIcmsIcms90Predbc;
    }

    public void setImpostoIcmsIcms90Predbc(BigDecimal impostoIcmsIcms90Predbc) {
        this.impostoIcmsIcms90Predbc = impostoIcmsIcms90Predbc;
    }

    public BigDecimal getImpostoIcmsIcms90Predbcst() {
        return impostoIcmsIcms90Predbcst;
    }

    public void setImpostoIcmsIcms90Predbcst(BigDecimal impostoIcmsIcms90Predbcst) {
        this.impostoIcmsIcms90Predbcst = impostoIcmsIcms90Predbcst;
    }

    public BigDecimal getImpostoIcmsIcms90Vbc() {
        return impostoIcmsIcms90Vbc;
    }

    public void setImpostoIcmsIcms90Vbc(BigDecimal impostoIcmsIcms90Vbc) {
        this.impostoIcmsIcms90Vbc = impostoIcmsIcms90Vbc;
    }

    public BigDecimal getImpostoIcmsIcms90Vbcfcp() {
        return impostoIcmsIcms90Vbcfcp;
    }

    public void setImpostoIcmsIcms90Vbcfcp(BigDecimal impostoIcmsIcms90Vbcfcp) {
        this.impostoIcmsIcms90Vbcfcp = impostoIcmsIcms90Vbcfcp;
    }

    public BigDecimal getImpostoIcmsIcms90Vbcfcpst() {
        return impostoIcmsIcms90Vbcfcpst;
    }

    public void setImpostoIcmsIcms90Vbcfcpst(BigDecimal impostoIcmsIcms90Vbcfcpst) {
        this.impostoIcmsIcms90Vbcfcpst = impostoIcmsIcms90Vbcfcpst;
    }

    public BigDecimal getImpostoIcmsIcms90Vbcst() {
        return impostoIcmsIcms90Vbcst;
    }

    public void setImpostoIcmsIcms90Vbcst(BigDecimal impostoIcmsIcms90Vbcst) {
        this.impostoIcmsIcms90Vbcst = impostoIcmsIcms90Vbcst;
    }

    public BigDecimal getImpostoIcmsIcms90Vfcp() {
        return impostoIcmsIcms90Vfcp;
    }

    public void setImpostoIcmsIcms90Vfcp(BigDecimal impostoIcmsIcms90Vfcp) {
        this.impostoIcmsIcms90Vfcp = impostoIcmsIcms90Vfcp;
    }

    public BigDecimal getImpostoIcmsIcms90Vfcpst() {
        return impostoIcmsIcms90Vfcpst;
    }

    public void setImpostoIcmsIcms90Vfcpst(BigDecimal impostoIcmsIcms90Vfcpst) {
        this.impostoIcmsIcms90Vfcpst = impostoIcmsIcms90Vfcpst;
    }

    public BigDecimal getImpostoIcmsIcms90Vicms() {
        return impostoIcmsIcms90Vicms;
    }

    /**
     * Last in the getImpostoIcmsVlICMS chain. With the five earlier Vicms null and this null, that
     * reader returns null.
     */
    public void setImpostoIcmsIcms90Vicms(BigDecimal impostoIcmsIcms90Vicms) {
        this.impostoIcmsIcms90Vicms = impostoIcmsIcms90Vicms;
    }

    public BigDecimal getImpostoIcmsIcms90Vicmsdeson() {
        return impostoIcmsIcms90Vicmsdeson;
    }

    public void setImpostoIcmsIcms90Vicmsdeson(BigDecimal impostoIcmsIcms90Vicmsdeson) {
        this.impostoIcmsIcms90Vicmsdeson = impostoIcmsIcms90Vicmsdeson;
    }

    /**
     * As with the other Vicmsst fields, no derived reader touches this one.
     */
    public BigDecimal getImpostoIcmsIcms90Vicmsst() {
        return impostoIcmsIcms90Vicmsst;
    }

    public void setImpostoIcmsIcms90Vicmsst(BigDecimal impostoIcmsIcms90Vicmsst) {
        this.impostoIcmsIcms90Vicmsst = impostoIcmsIcms90Vicmsst;
    }

    /**
     * Icmsufdest accessors start here. Each pair works on its own field alone, and nothing in the
     * class derives one of these values from another.
     */
    public BigDecimal getImpostoIcmsufdestPfcpufdest() {
        return impostoIcmsufdestPfcpufdest;
    }

    public void setImpostoIcmsufdestPfcpufdest(BigDecimal impostoIcmsufdestPfcpufdest) {
        this.impostoIcmsufdestPfcpufdest = impostoIcmsufdestPfcpufdest;
    }

    public BigDecimal getImpostoIcmsufdestPicmsinter() {
        return impostoIcmsufdestPicmsinter;
    }

    public void setImpostoIcmsufdestPicmsinter(BigDecimal impostoIcmsufdestPicmsinter) {
        this.impostoIcmsufdestPicmsinter = impostoIcmsufdestPicmsinter;
    }

    public BigDecimal getImpostoIcmsufdestPicmsinterpart() {
        return impostoIcmsufdestPicmsinterpart;
    }

    public void setImpostoIcmsufdestPicmsinterpart(BigDecimal impostoIcmsufdestPicmsinterpart) {
        this.impostoIcmsufdestPicmsinterpart = impostoIcmsufdestPicmsinterpart;
    }

    public BigDecimal getImpostoIcmsufdestPicmsufdest() {
        return impostoIcmsufdestPicmsufdest;
    }

    public void setImpostoIcmsufdestPicmsufdest(BigDecimal impostoIcmsufdestPicmsufdest) {
        this.impostoIcmsufdestPicmsufdest = impostoIcmsufdestPicmsufdest;
    }

    public BigDecimal getImpostoIcmsufdestVbcfcpufdest() {
        return impostoIcmsufdestVbcfcpufdest;
    }

    public void setImpostoIcmsufdestVbcfcpufdest(BigDecimal impostoIcmsufdestVbcfcpufdest) {
        this.impostoIcmsufdestVbcfcpufdest = impostoIcmsufdestVbcfcpufdest;
    }

    public BigDecimal getImpostoIcmsufdestVbcufdest() {
        return impostoIcmsufdestVbcufdest;
    }

    public void setImpostoIcmsufdestVbcufdest(BigDecimal impostoIcmsufdestVbcufdest) {
        this.impostoIcmsufdestVbcufdest = impostoIcmsufdestVbcufdest;
    }

    public BigDecimal getImpostoIcmsufdestVfcpufdest() {
        return impostoIcmsufdestVfcpufdest;
    }

    public void setImpostoIcmsufdestVfcpufdest(BigDecimal impostoIcmsufdestVfcpufdest) {
        this.impostoIcmsufdestVfcpufdest = impostoIcmsufdestVfcpufdest;
    }

    public BigDecimal getImpostoIcmsufdestVicmsufdest() {
        return impostoIcmsufdestVicmsufdest;
    }

    public void setImpostoIcmsufdestVicmsufdest(BigDecimal impostoIcmsufdestVicmsufdest) {
        this.impostoIcmsufdestVicmsufdest = impostoIcmsufdestVicmsufdest;
    }

    public BigDecimal getImpostoIcmsufdestVicmsufremet() {
        return impostoIcmsufdestVicmsufremet;
    }

    public void setImpostoIcmsufdestVicmsufremet(BigDecimal impostoIcmsufdestVicmsufremet) {
        this.impostoIcmsufdestVicmsufremet = impostoIcmsufdestVicmsufremet;
    }

    /**
     * Ii accessors, plain pass-throughs like the rest, with no derived method reading them.
     */
    public BigDecimal getImpostoIiVbc() {
        return impostoIiVbc;
    }

    public void setImpostoIiVbc(BigDecimal impostoIiVbc) {
        this.impostoIiVbc = impostoIiVbc;
    }

    public BigDecimal getImpostoIiVdespadu() {
        return impostoIiVdespadu;
    }

    public void setImpostoIiVdespadu(BigDecimal impostoIiVdespadu) {
        this.impostoIiVdespadu = impostoIiVdespadu;
    }

    public BigDecimal getImpostoIiVii() {
        return impostoIiVii;
    }

    public void setImpostoIiVii(BigDecimal impostoIiVii) {
        this.impostoIiVii = impostoIiVii;
    }

    public BigDecimal getImpostoIiViof() {
        return impostoIiViof;
    }

    public void setImpostoIiViof(BigDecimal impostoIiViof) {
        this.impostoIiViof = impostoIiViof;
    }

    /**
     * Ipi accessors start here. The top-level, Ipint and Ipitrib fields are separate, so setting
     * the Ipitrib Cst leaves the Ipint Cst null.
     */
    public BigDecimal getImpostoIpiCenq() {
        return impostoIpiCenq;
    }

    public void setImpostoIpiCenq(BigDecimal impostoIpiCenq) {
        this.impostoIpiCenq = impostoIpiCenq;
    }

    public BigDecimal getImpostoIpiCnpjprod() {
        return impostoIpiCnpjprod;
    }

    public void setImpostoIpiCnpjprod(BigDecimal impostoIpiCnpjprod) {
        this.impostoIpiCnpjprod = impostoIpiCnpjprod;
    }

    public BigDecimal getImpostoIpiCselo() {
        return impostoIpiCselo;
    }

    public void setImpostoIpiCselo(BigDecimal impostoIpiCselo) {
        this.impostoIpiCselo = impostoIpiCselo;
    }

    public BigDecimal getImpostoIpiIpintCst() {
        return impostoIpiIpintCst;
    }

    public void setImpostoIpiIpintCst(BigDecimal impostoIpiIpintCst) {
        this.impostoIpiIpintCst = impostoIpiIpintCst;
    }

    /**
     * The Ipitrib Cst is independent of the Ipint Cst above. The class does not keep only one of
     * the two set.
     */
    public BigDecimal getImpostoIpiIpitribCst() {
        return impostoIpiIpitribCst;
    }

    public void setImpostoIpiIpitribCst(BigDecimal impostoIpiIpitribCst) {
        this.impostoIpiIpitribCst = impostoIpiIpitribCst;
    }

    public BigDecimal getImpostoIpiIpitribPipi() {
        return impostoIpiIpitribPipi;
    }

    public void setImpostoIpiIpitribPipi(BigDecimal impostoIpiIpitribPipi) {
        this.impostoIpiIpitribPipi = impostoIpiIpitribPipi;
    }

    public BigDecimal getImpostoIpiIpitribQunid() {
        return impostoIpiIpitribQunid;
    }

    public void setImpostoIpiIpitribQunid(BigDecimal impostoIpiIpitribQunid) {
        this.impostoIpiIpitribQunid = impostoIpiIpitribQunid;
    }

    public BigDecimal getImpostoIpiIpitribVbc() {
        return impostoIpiIpitribVbc;
    }

    public void setImpostoIpiIpitribVbc(BigDecimal impostoIpiIpitribVbc) {
        this.impostoIpiIpitribVbc = impostoIpiIpitribVbc;
    }

    public BigDecimal getImpostoIpiIpitribVipi() {
        return impostoIpiIpitribVipi;
    }

    public void setImpostoIpiIpitribVipi(BigDecimal impostoIpiIpitribVipi) {
        this.impostoIpiIpitribVipi = impostoIpiIpitribVipi;
    }

    public BigDecimal getImpostoIpiIpitribVunid() {
        return impostoIpiIpitribVunid;
    }

    public void setImpostoIpiIpitribVunid(BigDecimal impostoIpiIpitribVunid) {
        this.impostoIpiIpitribVunid = impostoIpiIpitribVunid;
    }

    public BigDecimal getImpostoIpiQselo() {
        return impostoIpiQselo;
    }

    public void setImpostoIpiQselo(BigDecimal impostoIpiQselo) {
        this.impostoIpiQselo = impostoIpiQselo;
    }

    /**
     * Issqn accessors start here. None of the sixteen values feeds another field or any derived
     * reader.
     */
    public BigDecimal getImpostoIssqnClistserv() {
        return impostoIssqnClistserv;
    }

    public void setImpostoIssqnClistserv(BigDecimal impostoIssqnClistserv) {
        this.impostoIssqnClistserv = impostoIssqnClistserv;
    }

    public BigDecimal getImpostoIssqnCmun() {
        return impostoIssqnCmun;
    }

    public void setImpostoIssqnCmun(BigDecimal impostoIssqnCmun) {
        this.impostoIssqnCmun = impostoIssqnCmun;
    }

    public BigDecimal getImpostoIssqnCmunfg() {
        return impostoIssqnCmunfg;
    }

    public void setImpostoIssqnCmunfg(BigDecimal impostoIssqnCmunfg) {
        this.impostoIssqnCmunfg = impostoIssqnCmunfg;
    }

    public BigDecimal getImpostoIssqnCpais() {
        return impostoIssqnCpais;
    }

    public void setImpostoIssqnCpais(BigDecimal impostoIssqnCpais) {
        this.impostoIssqnCpais = impostoIssqnCpais;
    }

    public BigDecimal getImpostoIssqnCservico() {
        return impostoIssqnCservico;
    }

    public void setImpostoIssqnCservico(BigDecimal impostoIssqnCservico) {
        this.impostoIssqnCservico = impostoIssqnCservico;
    }

    public BigDecimal getImpostoIssqnIndincentivo() {
        return impostoIssqnIndincentivo;
    }

    public void setImpostoIssqnIndincentivo(BigDecimal impostoIssqnIndincentivo) {
        this.impostoIssqnIndincentivo = impostoIssqnIndincentivo;
    }

    public BigDecimal getImpostoIssqnIndiss() {
        return impostoIssqnIndiss;
    }

    public void setImpostoIssqnIndiss(BigDecimal impostoIssqnIndiss) {
        this.impostoIssqnIndiss = impostoIssqnIndiss;
    }

    /**
     * Nprocesso is a BigDecimal like every field, so it holds whatever numeric value the caller
     * passed.
     */
    public BigDecimal getImpostoIssqnNprocesso() {
        return impostoIssqnNprocesso;
    }

    public void setImpostoIssqnNprocesso(BigDecimal impostoIssqnNprocesso) {
        this.impostoIssqnNprocesso = impostoIssqnNprocesso;
    }

    public BigDecimal getImpostoIssqnValiq() {
        return impostoIssqnValiq;
    }

    public void setImpostoIssqnValiq(BigDecimal impostoIssqnValiq) {
        this.impostoIssqnValiq = impostoIssqnValiq;
    }

    public BigDecimal getImpostoIssqnVbc() {
        return impostoIssqnVbc;
    }

    public void setImpostoIssqnVbc(BigDecimal impostoIssqnVbc) {
        this.impostoIssqnVbc = impostoIssqnVbc;
    }

    public BigDecimal getImpostoIssqnVdeducao() {
        return impostoIssqnVdeducao;
    }

    public void setImpostoIssqnVdeducao(BigDecimal impostoIssqnVdeducao) {
        this.impostoIssqnVdeducao = impostoIssqnVdeducao;
    }

    public BigDecimal getImpostoIssqnVdesccond() {
        return impostoIssqnVdesccond;
    }

    public void setImpostoIssqnVdesccond(BigDecimal impostoIssqnVdesccond) {
        this.impostoIssqnVdesccond = impostoIssqnVdesccond;
    }

    public BigDecimal getImpostoIssqnVdescincond() {
        return impostoIssqnVdescincond;
    }

    public void setImpostoIssqnVdescincond(BigDecimal impostoIssqnVdescincond) {
        this.impostoIssqnVdescincond = impostoIssqnVdescincond;
    }

    public BigDecimal getImpostoIssqnVissqn() {
        return impostoIssqnVissqn;
    }

    public void setImpostoIssqnVissqn(BigDecimal impostoIssqnVissqn) {
        this.impostoIssqnVissqn = impostoIssqnVissqn;
    }

    public BigDecimal getImpostoIssqnVissret() {
        return impostoIssqnVissret;
    }

    public void setImpostoIssqnVissret(BigDecimal impostoIssqnVissret) {
        this.impostoIssqnVissret = impostoIssqnVissret;
    }

    public BigDecimal getImpostoIssqnVoutro() {
        return impostoIssqnVoutro;
    }

    public void setImpostoIssqnVoutro(BigDecimal impostoIssqnVoutro) {
        this.impostoIssqnVoutro = impostoIssqnVoutro;
    }

    /**
     * Pis accessors start here, laid out like the Cofins ones. The groups are independent, so
     * setImpostoPisPisaliqVbc and setImpostoCofinsCofinsaliqVbc each need their own call, even for
     * the same amount.
     */
    public BigDecimal getImpostoPisPisaliqCst() {
        return impostoPisPisaliqCst;
    }

    public void setImpostoPisPisaliqCst(BigDecimal impostoPisPisaliqCst) {
        this.impostoPisPisaliqCst = impostoPisPisaliqCst;
    }

    public BigDecimal getImpostoPisPisaliqPpis() {
        return impostoPisPisaliqPpis;
    }

    public void setImpostoPisPisaliqPpis(BigDecimal impostoPisPisaliqPpis) {
        this.impostoPisPisaliqPpis = impostoPisPisaliqPpis;
    }

    public BigDecimal getImpostoPisPisaliqVbc() {
        return impostoPisPisaliqVbc;
    }

    public void setImpostoPisPisaliqVbc(BigDecimal impostoPisPisaliqVbc) {
        this.impostoPisPisaliqVbc = impostoPisPisaliqVbc;
    }

    public BigDecimal getImpostoPisPisaliqVpis() {
        return impostoPisPisaliqVpis;
    }

    public void setImpostoPisPisaliqVpis(BigDecimal impostoPisPisaliqVpis) {
        this.impostoPisPisaliqVpis = impostoPisPisaliqVpis;
    }

    /**
     * The lone Pisnt field. Its getter and the setter below are the only way in or out of it.
     */
    public BigDecimal getImpostoPisPisntCst() {
        return impostoPisPisntCst;
    }

    public void setImpostoPisPisntCst(BigDecimal impostoPisPisntCst) {
        this.impostoPisPisntCst = impostoPisPisntCst;
    }

    /**
     * Pisoutr accessors. Like Cofinsoutr, this subgroup holds both the Ppis and Vbc pair and the
     * Qbcprod and Valiqprod pair, and Vpis is never computed from either.
     */
    public BigDecimal getImpostoPisPisoutrCst() {
        return impostoPisPisoutrCst;
    }

    public void setImpostoPisPisoutrCst(BigDecimal impostoPisPisoutrCst) {
        this.impostoPisPisoutrCst = impostoPisPisoutrCst;
    }

    public BigDecimal getImpostoPisPisoutrPpis() {
        return impostoPisPisoutrPpis;
    }

    public void setImpostoPisPisoutrPpis(BigDecimal impostoPisPisoutrPpis) {
        this.impostoPisPisoutrPpis = impostoPisPisoutrPpis;
    }

    public BigDecimal getImpostoPisPisoutrQbcprod() {
        return impostoPisPisoutrQbcprod;
    }

    public void setImpostoPisPisoutrQbcprod(BigDecimal impostoPisPisoutrQbcprod) {
        this.impostoPisPisoutrQbcprod = impostoPisPisoutrQbcprod;
    }

    public BigDecimal getImpostoPisPisoutrValiqprod() {
        return impostoPisPisoutrValiqprod;
    }

    public void setImpostoPisPisoutrValiqprod(BigDecimal impostoPisPisoutrValiqprod) {
        this.impostoPisPisoutrValiqprod = impostoPisPisoutrValiqprod;
    }

    public BigDecimal getImpostoPisPisoutrVbc() {
        return impostoPisPisoutrVbc;
    }

    public void setImpostoPisPisoutrVbc(BigDecimal impostoPisPisoutrVbc) {
        this.impostoPisPisoutrVbc = impostoPisPisoutrVbc;
    }

    public BigDecimal getImpostoPisPisoutrVpis() {
        return impostoPisPisoutrVpis;
    }

    public void setImpostoPisPisoutrVpis(BigDecimal impostoPisPisoutrVpis) {
        this.impostoPisPisoutrVpis = impostoPisPisoutrVpis;
    }

    public BigDecimal getImpostoPisPisqtdeCst() {
        return impostoPisPisqtdeCst;
    }

    public void setImpostoPisPisqtdeCst(BigDecimal impostoPisPisqtdeCst) {
        this.impostoPisPisqtdeCst = impostoPisPisqtdeCst;
    }

    public BigDecimal getImpostoPisPisqtdeQbcprod() {
        return impostoPisPisqtdeQbcprod;
    }

    public void setImpostoPisPisqtdeQbcprod(BigDecimal impostoPisPisqtdeQbcprod) {
        this.impostoPisPisqtdeQbcprod = impostoPisPisqtdeQbcprod;
    }

    public BigDecimal getImpostoPisPisqtdeValiqprod() {
        return impostoPisPisqtdeValiqprod;
    }

    public void setImpostoPisPisqtdeValiqprod(BigDecimal impostoPisPisqtdeValiqprod) {
        this.impostoPisPisqtdeValiqprod = impostoPisPisqtdeValiqprod;
    }

    public BigDecimal getImpostoPisPisqtdeVpis() {
        return impostoPisPisqtdeVpis;
    }

    public void setImpostoPisPisqtdeVpis(BigDecimal impostoPisPisqtdeVpis) {
        this.impostoPisPisqtdeVpis = impostoPisPisqtdeVpis;
    }

    /**
     * Pisst accessors: five plain pairs with no Cst, mirroring Cofinsst.
     */
    public BigDecimal getImpostoPisstPpis() {
        return impostoPisstPpis;
    }

    public void setImpostoPisstPpis(BigDecimal impostoPisstPpis) {
        this.impostoPisstPpis = impostoPisstPpis;
    }

    public BigDecimal getImpostoPisstQbcprod() {
        return impostoPisstQbcprod;
    }

    public void setImpostoPisstQbcprod(BigDecimal impostoPisstQbcprod) {
        this.impostoPisstQbcprod = impostoPisstQbcprod;
    }

    public BigDecimal getImpostoPisstValiqprod() {
        return impostoPisstValiqprod;
    }

    public void setImpostoPisstValiqprod(BigDecimal impostoPisstValiqprod) {
        this.impostoPisstValiqprod = impostoPisstValiqprod;
    }

    public BigDecimal getImpostoPisstVbc() {
        return impostoPisstVbc;
    }

    public void setImpostoPisstVbc(BigDecimal impostoPisstVbc) {
        this.impostoPisstVbc = impostoPisstVbc;
    }

    public BigDecimal getImpostoPisstVpis() {
        return impostoPisstVpis;
    }

    public void setImpostoPisstVpis(BigDecimal impostoPisstVpis) {
        this.impostoPisstVpis = impostoPisstVpis;
    }

    /**
     * Returns the top-level total exactly as stored. The class never computes it from the group
     * fields, so it can differ from any sum a caller works out.
     */
    public BigDecimal getImpostoVtottrib() {
        return impostoVtottrib;
    }

    /**
     * The last setter in the class. Like every other, it overwrites the previous value and accepts
     * null.
     */
    public void setImpostoVtottrib(BigDecimal impostoVtottrib) {
        this.impostoVtottrib = impostoVtottrib;
    }
}
