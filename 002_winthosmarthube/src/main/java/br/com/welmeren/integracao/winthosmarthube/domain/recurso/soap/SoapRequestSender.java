/*
 * Sends a SOAP envelope as an HTTP POST and wraps the outcome in a RespostaChamada.
 * sendSoapRequest builds a fresh client with its own cookie store for each call. It applies the
 * default SOAP headers, then any caller headers, then the UTF-8 body, and converts a 200 reply
 * from XML to JSON through the inherited XmlToJsonPadraoRotina2650. Nothing is thrown to the
 * caller: HTTP errors, empty replies and exceptions all come back as a response object with a
 * status and a text body.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.recurso.soap;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RespostaChamada;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.soap.domain.HeaderWsdl;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.soap.domain.SoapParamRequest;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Optional;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Service
public class SoapRequestSender extends SoapUtils {

  /**
   * The charset declared here matches the UTF-8 encoding that setBody uses.
   */
  private static final String CONTENT_TYPE = "text/xml;charset=UTF-8";
  private static final String SOAP_ACTION = "";

  public RespostaChamada sendSoapRequest(SoapParamRequest soapParamRequest) {

    try {

      // Use HttpClient que mantém os cookies na sessão
      CookieStore cookieStore = new BasicCookieStore();
      // try-with-resources closes the client on every return path, so cookies last only for this
      // single request's client.
      try (CloseableHttpClient httpClient = HttpClients.custom().setDefaultCookieStore(cookieStore).build()) {

      // Use HttpPost for sending a POST request
      HttpPost postRequest = new HttpPost(soapParamRequest.getAddress());

      // Set headers
      setDefaultHeader(postRequest);
      // Runs after setDefaultHeader because setHeader replaces an existing header with the same
      // name, so caller headers can override Content-Type or SOAPAction.
      setExternalHeader(postRequest, soapParamRequest.getHeader());

      // Set the SOAP request body
      setBody(soapParamRequest, postRequest);

      // Send the request
      HttpResponse response = httpClient.execute(postRequest);

      // Capture the response entity
      HttpEntity responseEntity = response.getEntity();

      if (responseEntity != null) {
        // Capture status code
        int statusCode = response.getStatusLine().getStatusCode();

        // Handle response based on status code
        if (statusCode == 200) {
          // Success: read and process the response
          String xmlResponse = EntityUtils.toString(responseEntity);
          // Only the 200 path converts XML to JSON; the error path below passes raw text, although
          // tipoRetorno is still JSON.
          String jsonResponse = XmlToJsonPadraoRotina2650(xmlResponse);
          // The response may carry credentials (e.g. tokens), so only its size is logged
          System.out.println("SOAP Response xml recebido (" + xmlResponse.length() + " caracteres)");

          RespostaChamada respostaChamada = RespostaChamada.builder()
                  .body(Optional.of(jsonResponse))
                  .tipoRetorno("JSON")
                  .status(HttpStatus.OK).build();

          return respostaChamada;

        } else {
          // Handle error responses
          String responseString = EntityUtils.toString(responseEntity);
          System.err.println("Erro HTTP " + statusCode + ": " + response.getStatusLine());
          System.err.println("Erro retornado: " + responseString);
          // HttpStatus.valueOf throws for a code Spring does not define, and the outer catch turns
          // that into a 500 response carrying the exception message.
          RespostaChamada respostaChamada = RespostaChamada.builder()
                  .body(Optional.of(response + " - " + responseString))
                  .tipoRetorno("JSON")
                  .status(HttpStatus.valueOf(statusCode)).build();

          return respostaChamada;
        }
      } else {
        // Caso não haja entidade na resposta
        return RespostaChamada.builder()
                .body(Optional.of("Nenhuma resposta do serviço"))
                .tipoRetorno("JSON")
                .status(HttpStatus.valueOf(500)).build();
      }
      }

    } catch (Exception e) {
      System.err.println("Error sending SOAP request: " + e.getMessage());

      // Connection, conversion and status-mapping errors all end here as a 500 whose body starts
      // with the error message.
      return RespostaChamada.builder()
              .body(Optional.of("Error sending SOAP request: " + e.getMessage()))
              .tipoRetorno("JSON")
              .status(HttpStatus.valueOf(500)).build();
    }
  }

  private void setBody(SoapParamRequest soapParamRequest, HttpPost postRequest) {
    // Set the SOAP request body
    StringEntity entity = new StringEntity(soapParamRequest.getSoapBody(), StandardCharsets.UTF_8);
    postRequest.setEntity(entity);
  }

  private void setExternalHeader(HttpPost postRequest, List<HeaderWsdl> listHeaderWsdl) {
    // Set additional headers if needed
    if (listHeaderWsdl == null) {
      // A null list, which SoapAutenticacao passes, means only the default headers are sent.
      return;
    }

    for (HeaderWsdl headerWsdl : listHeaderWsdl) {
      postRequest.setHeader(headerWsdl.key, headerWsdl.value);
    }
  }

  private void setDefaultHeader(HttpPost postRequest) {

    // Set necessary headers for SOAP
    postRequest.setHeader("Content-Type", CONTENT_TYPE);
    postRequest.setHeader("SOAPAction", SOAP_ACTION);
  }

}
