/*
 * Builds a PedidoVenda from an incoming PedidoVendaDto. The customer, the items and the totals are
 * handed to the injected ClienteConverter, ItemPedidoConverter and TotalizadorConverter. The other
 * fields are either copied from the DTO or set to fixed literals. Items are numbered in list order
 * before each one is converted, and their marketplace order ids are joined into one string on the
 * order.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.entidades.converter;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.dto.ItemPedidoDto;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.dto.PedidoVendaDto;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.PedidoVenda;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("pedidoVendaConverter")
public class PedidoVendaConverter {
	private static final Logger log = LoggerFactory.getLogger(PedidoVendaConverter.class);
	private ItemPedidoConverter itemPedidoConverter;
	private ClienteConverter clienteConverter;
	private TotalizadorConverter totalizadorConverter;

	@Autowired
	public PedidoVendaConverter(ItemPedidoConverter itemPedidoConverter, ClienteConverter clienteConverter, TotalizadorConverter totalizadorConverter) {
		this.itemPedidoConverter = itemPedidoConverter;
		this.clienteConverter = clienteConverter;
		this.totalizadorConverter = totalizadorConverter;
	}

	public PedidoVenda valueOf(PedidoVendaDto dto) {
		PedidoVenda pedido = new PedidoVenda();

		pedido.setCliente(clienteConverter.to(dto.getCustomer()));
		pedido.setCodigoCobranca(dto.getChargingId());
		pedido.setCodigoFilial(dto.getBranchId());
		pedido.setPlanoPagamento(dto.getPaymentPlanId());
		pedido.setPosicao("M");
		pedido.setOrigemPedido("W");
		pedido.setRca(dto.getSeller());
		pedido.setTipoVenda(dto.getSaleType());
		pedido.setValorFrete(dto.getValueFreight());
		// The list starts empty and only the loop below fills it, so the order gets one item per
		// DTO item, in the same order.
		pedido.setItens(new ArrayList<>());
		int sequencia = 0;
		pedido.getItens().stream().forEach(item -> item.setSequencia(0));
		String numpedMktplace = String.valueOf("");
		// dto.getListOfOrderItem() must not be null, and each getOrderIdMktplace() must not be
		// null because concat is called on it. An empty list gives an order with no items.
		for (ItemPedidoDto itemPedidoDto : dto.getListOfOrderItem()) {
			// Positions are written into the DTO items before conversion, so itemPedidoConverter
			// sees them. Three items get positions 1, 2 and 3.
			itemPedidoDto.setPosition(sequencia + 1);
			sequencia = itemPedidoDto.getPosition();
			pedido.getItens().add(itemPedidoConverter.valueOf(itemPedidoDto, dto));
			// Each marketplace id is appended with a trailing semicolon, so repeated ids are kept.
			numpedMktplace += itemPedidoDto.getOrderIdMktplace().concat(";");
		}
		pedido.setNumeroPedidoHube(dto.getOrderIdHube());
		pedido.setCodigoTransportadora(dto.getCarrierId());
		pedido.setNumeroPedidoMktplace(numpedMktplace);
		pedido.setFreteDespacho(dto.getFreightDispatch());
		// These six values are literals, the same for every order whatever the DTO holds.
		pedido.setPrazoMedio(0l);
		pedido.setTipoVendaPgto("VV");
		pedido.setCodigoDistrib("TST");
		pedido.setTipoDocumento("A");
		pedido.setCodigoEmitente(8888l);
		pedido.setAgrupamento(false);
		pedido.setNumeroSequencialUnico(dto.getUniqueSequentialNumber());
		pedido.setDataNumeroSequencialUnico(dto.getDateUniqueSequentialNumber());


		pedido.setDescRazaoSocialIntermediador(dto.getIntermediaryCompanyName());
		pedido.setCnpjIntermediador(dto.getIdIntermediaryEmployer());
		pedido.setValorOutrasDespesas(dto.getOtherExpenses());
		pedido.setValorOutrasDespesas(dto.getOtherExpenses());
		// TotalizadorConverter.to dereferences its argument without a check, so
		// getTotalizadorDto() must not be null.
		pedido.setTotal(totalizadorConverter.to(dto.getTotalizadorDto()));
		pedido.setSerie(dto.getInvoiceSeries());
		pedido.setNumnota(dto.getInvoiceNumber());
		pedido.setDataNotaSaida(dto.getInvoiceDateOutput());
		pedido.setDataNotaSaidaNF(dto.getInvoiceDateOutputNF());
		pedido.setTipoImpressao(dto.getTypePrint());
		pedido.setTipoEmissao(dto.getIssueType());
		pedido.setAmbienteNfe(dto.getNfeEnvironment());
		pedido.setFinalidadeNfe(dto.getNfePurpose());
		pedido.setChaveNfe(dto.getNfeKey());

		return pedido;
	}

}
