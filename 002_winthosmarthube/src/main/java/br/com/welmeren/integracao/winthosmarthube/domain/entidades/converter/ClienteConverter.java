/*
 * Converts customer data between the Cliente domain object and ClienteDto in both directions,
 * copying field by field into a newly created target. of() reads a Cliente and fills a new DTO;
 * to() reads a DTO and fills a new Cliente. The two directions are not mirror images: some values
 * are fixed constants or are written only one way, so a Cliente sent through of() and back through
 * to() does not keep every field.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.entidades.converter;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.dto.ClienteDto;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.Cliente;

import org.springframework.stereotype.Service;

/**
 * Holds no fields, so the one Spring bean can be shared and each call works only on its argument
 * and the new object it returns.
 */
@Service
public class ClienteConverter {

    /**
     * Builds a new ClienteDto on every call and only reads the source; a null cliente fails with
     * NullPointerException at the first getter.
     */
    public ClienteDto of(Cliente cliente) {
        ClienteDto clienteDto = new ClienteDto();
        clienteDto.setCorporatePhone(cliente.getTelefoneComercial());
        // Inverts the person flag: pessoaFisica true gives corporate false, and to() inverts it
        // back, so this flag survives a round trip.
        clienteDto.setCorporate(!cliente.isPessoaFisica());
        // The creation and last-change timestamps go out here, but to() sets neither dataCriacao
        // nor dataUltimaAlteracao, so both are lost on the way back.
        clienteDto.setCreateDate(cliente.getDataCriacao());
        // Always the constant "N", whatever the Cliente holds; to() never reads documentType.
        clienteDto.setDocumentType("N");
        clienteDto.setEmail(cliente.getEmail());
        clienteDto.setId(cliente.getCodigo());
        clienteDto.setLastChange(cliente.getDataUltimaAlteracao());
        clienteDto.setPhone(cliente.getTelefone());
        clienteDto.setName(cliente.getNome());
        clienteDto.setTradeName(cliente.getNomeFantasia());
        clienteDto.setPersonIdentificationNumber(cliente.getCgc());
        clienteDto.setStateInscription(cliente.getInscricaoEstadual());
        clienteDto.setActivityId(cliente.getCodigoRamoAtividade());
        clienteDto.setSquareId(cliente.getCodigoPraca());
        clienteDto.setCityId(cliente.getCodigoCidade());
        clienteDto.setSellerId(cliente.getCodigoRCA());
        clienteDto.setCountryId(cliente.getCodigoPais());
        clienteDto.setFinalCostumer(cliente.isConsumidorFinal());
        clienteDto.setBillingId(cliente.getCodigoCobranca());
        clienteDto.setPaymentPlanId(cliente.getCodigoPlanoPagamento());
        clienteDto.setBusinessCity(cliente.getCidadeComercial());
        clienteDto.setBillingDistrict(cliente.getBairroCobranca());
        clienteDto.setBusinessDistrict(cliente.getBairroComercial());
        clienteDto.setDeliveryDistrict(cliente.getBairroEntrega());
        clienteDto.setBillingState(cliente.getEstadoCobranca());
        clienteDto.setBusinessState(cliente.getEstadoComercial());
        clienteDto.setDeliveryState(cliente.getEstadoEntrega());
        clienteDto.setBillingZipCode(cliente.getCepCobranca());
        clienteDto.setCommercialZipCode(cliente.getCepComercial());
        clienteDto.setDeliveryZipCode(cliente.getCepEntrega());
        clienteDto.setBillingAddress(cliente.getEnderecoCobranca());
        clienteDto.setCommercialAddress(cliente.getEnderecoComercial());
        // addressInfo repeats enderecoComercial, the same value already set as commercialAddress;
        // to() reads only commercialAddress.
        clienteDto.setAddressInfo(cliente.getEnderecoComercial());
        clienteDto.setDeliveryAddress(cliente.getEnderecoEntrega());
        clienteDto.setBillingAddressNumber(cliente.getNumeroEnderecoCobranca());
        clienteDto.setCommercialAddressNumber(cliente.getNumeroEnderecoComercial());
        clienteDto.setDeliveryAddressNumber(cliente.getNumeroEnderecoEntrega());
        clienteDto.setComplementBillingAddress(cliente.getComplementoEnderecoCobranca());
        clienteDto.setComplementBusinessAddress(cliente.getComplementoEnderecoComercial());
        clienteDto.setComplementDeliveryAddress(cliente.getComplementoEnderecoEntrega());
        clienteDto.setBranchId(cliente.getCodigoFilial());
        clienteDto.setBranchParameterId(cliente.getCodigoFilialParametro());
        clienteDto.setBusinessCityId(cliente.getCodigoCidadeComercial());
        return clienteDto;
    }

    /**
     * Builds a new Cliente from the DTO; a null DTO fails with NullPointerException at getId().
     */
    public Cliente to(ClienteDto clienteDto) {
        Cliente cliente = new Cliente();
        cliente.setCodigo(clienteDto.getId());
        cliente.setNome(clienteDto.getName());
        cliente.setNomeFantasia(clienteDto.getTradeName());
        // Reverses the negation in of(), e.g. corporate true gives pessoaFisica false.
        cliente.setPessoaFisica(!clienteDto.isCorporate());
        cliente.setCgc(clienteDto.getPersonIdentificationNumber());
        cliente.setInscricaoEstadual(clienteDto.getStateInscription());
        cliente.setCodigoRamoAtividade(clienteDto.getActivityId());
        cliente.setCodigoPraca(clienteDto.getSquareId());
        // codigoCidade takes cityId, mirroring of(); cityId also goes to codigoMunicipio.
        cliente.setCodigoCidade(clienteDto.getCityId());
        cliente.setCodigoCidadeComercial(clienteDto.getBusinessCityId());
        cliente.setCodigoRCA(clienteDto.getSellerId());
        cliente.setCodigoPais(clienteDto.getCountryId());
        cliente.setCodigoMunicipio(clienteDto.getCityId());
        cliente.setEmail(clienteDto.getEmail());
        // cnaeId is read only in this direction; of() never writes it, so a DTO built there holds
        // no value set by this class.
        cliente.setCodigoCnae(clienteDto.getCnaeId());
        // Every Cliente built here gets the fixed origin code "WB", independent of the DTO; of()
        // does not copy this field out.
        cliente.setTipoOrigemCliente("WB");
        cliente.setConsumidorFinal(clienteDto.isFinalCostumer());
        cliente.setCodigoCobranca(clienteDto.getBillingId());
        cliente.setCodigoPlanoPagamento(clienteDto.getPaymentPlanId());
        cliente.setCidadeComercial(clienteDto.getBusinessCity());
        cliente.setBairroComercial(clienteDto.getBusinessDistrict());
        cliente.setBairroCobranca(clienteDto.getBillingDistrict());
        cliente.setBairroEntrega(clienteDto.getDeliveryDistrict());
        cliente.setEstadoCobranca(clienteDto.getBillingState());
        cliente.setEstadoComercial(clienteDto.getBusinessState());
        cliente.setEstadoEntrega(clienteDto.getDeliveryState());
        cliente.setCepCobranca(clienteDto.getBillingZipCode());
        cliente.setCepComercial(clienteDto.getCommercialZipCode());
        cliente.setCepEntrega(clienteDto.getDeliveryZipCode());
        cliente.setEnderecoCobranca(clienteDto.getBillingAddress());
        cliente.setEnderecoComercial(clienteDto.getCommercialAddress());
        cliente.setEnderecoEntrega(clienteDto.getDeliveryAddress());
        cliente.setNumeroEnderecoCobranca(clienteDto.getBillingAddressNumber());
        cliente.setNumeroEnderecoComercial(clienteDto.getCommercialAddressNumber());
        cliente.setNumeroEnderecoEntrega(clienteDto.getDeliveryAddressNumber());
        cliente.setComplementoEnderecoCobranca(clienteDto.getComplementBillingAddress());
        cliente.setComplementoEnderecoComercial(clienteDto.getComplementBusinessAddress());
        cliente.setComplementoEnderecoEntrega(clienteDto.getComplementDeliveryAddress());
        // The commercial phone takes corporatePhone and the phone takes the DTO's phone.
        cliente.setTelefoneComercial(clienteDto.getCorporatePhone());
        cliente.setTelefone(clienteDto.getPhone());
        cliente.setCodigoFilial(clienteDto.getBranchId());
        cliente.setCodigoFilialParametro(clienteDto.getBranchParameterId());
        return cliente;
    }

}
