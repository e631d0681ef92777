/*
 * Copies an order's tax and value totals between the domain Total and TotalizadorDto, one field at
 * a time. of maps a Total to the DTO, and to maps the DTO back. Both methods list the same twenty
 * fields in the same order, so a field added to either class must be added to both methods to keep
 * them in step.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.entidades.converter;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.dto.TotalizadorDto;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.Total;

import org.springframework.stereotype.Service;

@Service
public class TotalizadorConverter {

	/**
	 * The argument must not be null, since its first getter is called unguarded. Most names pair
	 * by suffix, so valorTotalX maps to totalValueX. The exceptions are frete, which maps to
	 * totalShippingAmount, and produto, which maps to totalValueProduct.
	 */
	public TotalizadorDto of(Total total) {
		TotalizadorDto totalizadorDto = new TotalizadorDto();
		totalizadorDto.setTotalShippingAmount(total.getValorTotalFrete());	
		totalizadorDto.setTotalValueBC(total.getValorTotalBC());
		totalizadorDto.setTotalValueBCST(total.getValorTotalBCST());
		totalizadorDto.setTotalValueCOFINS(total.getValorTotalCOFINS());
		totalizadorDto.setTotalValueDesc(total.getValorTotalDesc());
		totalizadorDto.setTotalValueFCP(total.getValorTotalFCP());
		totalizadorDto.setTotalValueFCPST(total.getValorTotalFCPST());
		totalizadorDto.setTotalValueFCPSTRet(total.getValorTotalFCPSTRet());
		totalizadorDto.setTotalValueICMS(total.getValorTotalICMS());
		totalizadorDto.setTotalValueICMSDeson(total.getValorTotalICMSDeson());
		totalizadorDto.setTotalValueII(total.getValorTotalII());
		totalizadorDto.setTotalValueIPI(total.getValorTotalIPI());
		totalizadorDto.setTotalValueIPIDevol(total.getValorTotalIPIDevol());
		totalizadorDto.setTotalValueNF(total.getValorTotalNF());
		totalizadorDto.setTotalValueOutro(total.getValorTotalOutro());
		totalizadorDto.setTotalValuePIS(total.getValorTotalPIS());
		totalizadorDto.setTotalValueProduct(total.getValorTotalProduto());
		totalizadorDto.setTotalValueSeg(total.getValorTotalSeg());
		totalizadorDto.setTotalValueST(total.getValorTotalST());
		totalizadorDto.setTotalValueTotTrib(total.getValorTotalTotTrib());
		
		return totalizadorDto;
	}

	/**
	 * Mirror of of, using the same name pairs. A null DTO fails at the first getter with a
	 * NullPointerException. Values are stored exactly as the getters return them, with no rounding
	 * or defaulting here.
	 */
	public Total to(TotalizadorDto totalizadorDto) {
		Total total = new Total();
		total.setValorTotalFrete(totalizadorDto.getTotalShippingAmount());	
		total.setValorTotalBC(totalizadorDto.getTotalValueBC());
		total.setValorTotalBCST(totalizadorDto.getTotalValueBCST());
		total.setValorTotalCOFINS(totalizadorDto.getTotalValueCOFINS());
		total.setValorTotalDesc(totalizadorDto.getTotalValueDesc());
		total.setValorTotalFCP(totalizadorDto.getTotalValueFCP());
		total.setValorTotalFCPST(totalizadorDto.getTotalValueFCPST());
		total.setValorTotalFCPSTRet(totalizadorDto.getTotalValueFCPSTRet());
		total.setValorTotalICMS(totalizadorDto.getTotalValueICMS());
		total.setValorTotalICMSDeson(totalizadorDto.getTotalValueICMSDeson());
		total.setValorTotalII(totalizadorDto.getTotalValueII());
		total.setValorTotalIPI(totalizadorDto.getTotalValueIPI());
		total.setValorTotalIPIDevol(totalizadorDto.getTotalValueIPIDevol());
		total.setValorTotalNF(totalizadorDto.getTotalValueNF());
		total.setValorTotalOutro(totalizadorDto.getTotalValueOutro());
		total.setValorTotalPIS(totalizadorDto.getTotalValuePIS());
		total.setValorTotalProduto(totalizadorDto.getTotalValueProduct());
		total.setValorTotalSeg(totalizadorDto.getTotalValueSeg());
		total.setValorTotalST(totalizadorDto.getTotalValueST());
		total.setValorTotalTotTrib(totalizadorDto.getTotalValueTotTrib());
		return total;
	}

}
