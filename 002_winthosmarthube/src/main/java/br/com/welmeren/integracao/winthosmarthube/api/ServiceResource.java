/*
 * Exposes POST endpoints under /api/service that hand reboot, stop and an admin-rights check
 * straight to the injected ServiceReboot bean, returning fixed confirmation text or the bean's
 * boolean answer.
 */
package br.com.welmeren.integracao.winthosmarthube.api;

import br.com.welmeren.integracao.winthosmarthube.ServiceReboot;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/service")
@CrossOrigin(origins = "*")
public class ServiceResource {

	
	@Autowired
	private ServiceReboot serviceReboot;


	@RequestMapping(path = "/reboot", method = RequestMethod.POST)
	public String rebootService() {
		// The confirmation text is returned only if reboot() returns normally; an exception from
		// it goes to Spring instead of producing this message.
		serviceReboot.reboot();
		return "Serviço Reiniciado";
	}
	
	@RequestMapping(path = "/stop", method = RequestMethod.POST)
	public String stopService() {
		serviceReboot.stopService();
		return "Serviço Parado";
	}
	@RequestMapping(path = "/isRunningAsAdmin", method = RequestMethod.POST)
	public boolean isRunningAsAdmin() {
		return serviceReboot.isRunningAsAdmin();
	}
	
}
