/*
 * Turns one order item DTO into a new ItemPedido, copying prices, quantities, costs and fiscal
 * codes and delegating the tax part to ImpostoConverter. valueOf() first rewrites the DTO's
 * productId and then reads the DTO into the item, so the input object is changed by the call.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.entidades.converter;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.dto.ItemPedidoDto;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.dto.PedidoVendaDto;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.ItemPedido;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("itemPedidoConverter")
public class ItemPedidoConverter {

    /**
     * Set once by Spring through the constructor and used only to convert the nested tax DTO.
     */
    private ImpostoConverter impostoConverter;

    @Autowired
    public ItemPedidoConverter(ImpostoConverter importoConverter) {
        this.impostoConverter = importoConverter;
    }

    public ItemPedido valueOf(ItemPedidoDto dto, PedidoVendaDto pedidoVendaDto) {
        ItemPedido item = new ItemPedido();
        // Overwrites the caller's productId with the SKU ERP reference key before it is read two
        // lines down, so codigoProduto always comes from that key and the DTO keeps the changed
        // value afterwards.
        dto.setProductId(dto.getProductSKUERPReferenceKey());
        item.setSequencia(dto.getPosition());
        item.setCodigoProduto(dto.getProductId());
        item.setBonificado(dto.isGift());
        // One sellPrice fills precoVenda, precoTabela and precoBaseRca alike; e.g. sellPrice 10.5
        // sets all three to 10.5.
        item.setPrecoVenda(dto.getSellPrice());
        item.setPrecoTabela(dto.getSellPrice());
        item.setPrecoBaseRca(dto.getSellPrice());
        item.setPercentualDesconto(dto.getDiscountPercentage());
        item.setQuantidade(Util.tratarValorNulo(dto.getQuantity()));
        item.setQuantidadeFalta(Util.tratarValorNulo(dto.getWantageQuantity()));
        item.setValorCustoContabil(Util.tratarValorNulo(dto.getAccountingCost()));
        item.setValorCustoFinanceiro(Util.tratarValorNulo(dto.getFinancialCost()));
        item.setValorCustoReal(Util.tratarValorNulo(dto.getRealCost()));
        item.setValorCustoReposicao(Util.tratarValorNulo(dto.getReplacementCost()));
        item.setValorDescontoAbatimento(Util.tratarValorNulo(dto.getDiscountValueReduction()));
        item.setPercentualComissao(dto.getComissionPercent());
        item.setValorVerbaCustoMercadoriaVendida(Util.tratarValorNulo(dto.getResourceValueCMV()));
        item.setValorVerbaCustoMercadoriaVendidaCliente(Util.tratarValorNulo(dto.getResourceValueCustumerCMV()));
        item.setTruncarItem(dto.isTruncItem());
        item.setCodigoFilialRetira(dto.getWarehouseBranchId());
        // Every item gets the fixed value 1L here, whatever the DTO holds.
        item.setCodigoFiguraTributaria(1L);
        item.setNumpedMktplace(dto.getOrderIdMktplace());
        item.setNcm(dto.getNcm());
        item.setCodigoFiscal(dto.getCfop());
        item.setUnidade(dto.getUnitMeasurement());
        item.setCodigoEmbalagem(dto.getEan());
        item.setDescricao(dto.getProductDescription());
        // The nested tax DTO is passed to ImpostoConverter.to() and its result is attached to the
        // item.
        item.setImposto(impostoConverter.to(dto.getImpostoDto()));
        return item;
    }

}
