/*
 * Restarts the whole Spring application in the same JVM, either on a timer that run() schedules
 * from the restart parameters or on demand through reboot(), and the component exists only under
 * the "dev" profile. Both paths share the static rebootEmAndamento flag, so only one restart runs
 * at a time. Each restart stops the executors in the two static lists, closes the Hikari pool
 * behind MutableDataSource, and closes the context. It then waits until a TCP connection to the
 * database host and port succeeds, and builds a new context that replaces the applicationContext
 * field. Helpers also stop a Windows service and check for admin rights.
 */
package br.com.welmeren.integracao.winthosmarthube;

import br.com.welmeren.integracao.winthosmarthube.domain.parametrowsh.gerenciador.ParametrosReinicioReprocessamento;
import br.com.welmeren.integracao.winthosmarthube.infra.config.MutableDataSource;
import br.com.welmeren.integracao.winthosmarthube.infra.handler.CriticalFailureHandler;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import com.zaxxer.hikari.HikariDataSource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Component;

@Component
@Profile("dev")
public class ServiceReboot implements ApplicationRunner {

	/**
	 * Replaced by every restart; the timer thread compares it against its own snapshot to detect
	 * that another restart already happened.
	 */
	@Autowired
	private ConfigurableApplicationContext applicationContext;

	@Autowired
	private static final Logger log = LoggerFactory.getLogger(ServiceReboot.class);

	/**
	 * Static registries that shutdownExecutorsApplication stops at each restart; nothing here
	 * removes entries, so stopped executors stay listed and are skipped by its filters.
	 */
	public static List<ExecutorService> executorsApplication = new ArrayList<>();
	public static List<ScheduledExecutorService> scheduleExecutorsAplication = new ArrayList<>();

	/**
	 * Set from the current context during a restart only to reach and close the pool it delegates
	 * to.
	 */
	private MutableDataSource mutableDataSource;

	/**
	 * reboot() calls resetRebooting on this in its finally block, so the handler's own guard is
	 * cleared even when the restart fails.
	 */
	@Autowired
	@Lazy
	private CriticalFailureHandler criticalFailureHandler;

	// Garante que apenas um reboot ocorra por vez
	private static final AtomicBoolean rebootEmAndamento = new AtomicBoolean(false);

	// Configuração de wait para banco de dados (60s entre tentativas por 2 dias = 2880 tentativas)
	private static final int MAX_TENTATIVAS_AGUARDAR_BANCO = 2880; // 2 dias com 1 minuto por tentativa
	/**
	 * 2880 tries × 60 000 ms = 172 800 000 ms, i.e. 48 hours, plus up to 5 s of connect timeout
	 * per failed try.
	 */
	private static final long INTERVALO_AGUARDAR_BANCO_MS = 60000; // 60 segundos

	@Override
	public void run(ApplicationArguments args) {

		// When automatic restart is disabled, run does nothing and no timer exists.
		if(ParametrosReinicioReprocessamento.getApp_restartautomatico_habilitar()) {

		// Snapshot of the context that scheduled this timer; after the sleep, a different or
		// inactive context means this timer is stale.
		final ConfigurableApplicationContext contextoInicial = applicationContext;
		// Each timer fires once; if this component is active in the new context, its run()
		// schedules the next timer.
		Thread restartThread = new Thread(() -> {
				boolean lockAdquirido = false;
				try {
					long sleep = retornarSleep();

					Thread.sleep(sleep);

					// Verifica se já há um reboot em andamento
					if (!rebootEmAndamento.compareAndSet(false, true)) {
						System.out.println("########## Reboot já em andamento. Ignorando reinício automático. ##########");
						return;
					}
					// Set only after winning the compare-and-set, so finally clears only a flag
					// this thread owns and never one held by a concurrent reboot().
					lockAdquirido = true;

					// Um reinício já substituiu o contexto que agendou este timer
					if (applicationContext != contextoInicial || !contextoInicial.isActive()) {
						// Returning here still clears the flag in finally, because this thread
						// acquired it.
						return;
					}

					System.out.println("########## Reiniciando automaticamente o WSH... ##########");
					// Executors are interrupted first, and the 5 s pause gives their tasks time to
					// stop before the pool and context close under them.
					shutdownExecutorsApplication();
					Thread.sleep(5000);
					try {
						// The lookup fails if the datasource never started; the exception is
						// swallowed so the context is still closed.
						mutableDataSource =
								applicationContext.getBean(MutableDataSource.class);
						DataSource old = mutableDataSource.getDelegate();
						if (old instanceof HikariDataSource) {
							((HikariDataSource) old).close();
						}
					} catch (Exception e) {
						System.out.println("########## Banco de dados não inciado... ##########");
					}
					// Closing the context stops its beans, including the embedded server, so the
					// new context can start cleanly.
					applicationContext.close();
					Thread.sleep(5000);

					// Aguarda o banco de dados ficar disponível antes de reiniciar
					System.out.println("########## Aguardando banco de dados ficar disponível antes de reiniciar... ##########");
					// Blocks for up to about two days; if interrupted, it returns early and the
					// restart continues.
					aguardarBancoDisponivel();

					// Uses the same config names as main but no command-line arguments; the
					// assignment lets later checks and reboot calls see the new context.
					applicationContext = new SpringApplicationBuilder(WinthorSmartHubeApplication.class)
							.properties("spring.config.name=dbConfig,application")
							.web(WebApplicationType.SERVLET)
							.run();
				} catch (InterruptedException ex) {
					// Only InterruptedException is caught; other exceptions leave the thread after
					// finally has cleared the flag.
					ex.printStackTrace();
				} finally {
					// Libera o lock mesmo em caso de erro, somente se foi adquirido por esta thread
					if (lockAdquirido) {
						rebootEmAndamento.set(false);
					}
				}
			});
			restartThread.setDaemon(false);
			restartThread.start();
		}

	}

	/**
	 * The compare-and-set runs on the caller's thread, so a concurrent call returns at once; the
	 * flag is cleared unconditionally in finally because this call took it.
	 */
	public void reboot() {

		// Verifica se já há um reboot em andamento
		if (!rebootEmAndamento.compareAndSet(false, true)) {
			System.out.println("########## Reboot já em andamento. Ignorando nova solicitação. ##########");
			return;
		}

		Thread restartThread = new Thread(() -> {
			try {
				System.out.println("########## Reiniciando o WSH... ##########");
				shutdownExecutorsApplication();
				Thread.sleep(5000);

				try {
					mutableDataSource =
							applicationContext.getBean(MutableDataSource.class);
					DataSource old = mutableDataSource.getDelegate();
					if (old instanceof HikariDataSource) {
						((HikariDataSource) old).close();
					}
				} catch (Exception e) {
					System.out.println("########## Banco de dados não iniciado... ##########");
				}
				applicationContext.close();
				Thread.sleep(5000);

				// Aguarda o banco de dados ficar disponível antes de reiniciar
				System.out.println("########## Aguardando banco de dados ficar disponível antes de reiniciar... ##########");
				aguardarBancoDisponivel();

				applicationContext = new SpringApplicationBuilder(WinthorSmartHubeApplication.class)
						.properties("spring.config.name=dbConfig,application")
						.web(WebApplicationType.SERVLET)
						.run();
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			} finally {
				// Libera o lock para permitir futuros reboots
				rebootEmAndamento.set(false);
				// Libera o lock do CriticalFailureHandler também
				try {
					criticalFailureHandler.resetRebooting();
				} catch (Exception e) {
					// Ignora
				}
			}
		});
		restartThread.setDaemon(false);
		restartThread.start();
	}

	/**
	 * Aguarda o banco de dados ficar disponível antes de prosseguir com o reboot.
	 * Tenta conectar via socket na porta especificada por 2 dias (2880 tentativas a cada 60 segundos).
	 * Usa configuração centralizada de utils.Util.
	 */
	private void aguardarBancoDisponivel() {
		// These defaults stay in use when no URL is configured or parsing fails.
		String host = "localhost"; // padrão
		int porta = 1521; // padrão
		try {
			// Usa Util para ler app.properties
			java.util.Properties properties = Util.getProperties("app.properties", log);
			// db.datasource.url takes precedence, and spring.datasource.url is used only when it
			// is absent.
			String url = properties.getProperty("db.datasource.url");
			if (url == null) {
				url = properties.getProperty("spring.datasource.url");
			}
			if (url != null) {
				String[] hostPorta = extrairHostPortaDaUrl(url);
				host = hostPorta[0];
				// An overlong digit string makes parseInt throw; the catch then reports the parsed
				// host with the default port.
				porta = Integer.parseInt(hostPorta[1]);
			}
		} catch (Exception e) {
			System.out.println("########## Erro ao extrair host/porta do banco. Usando padrão " + host + ":" + porta + " ##########");
		}
		System.out.println("########## Verificando disponibilidade do banco em " + host + ":" + porta + " ##########");
		int tentativa = 0;

		while (tentativa < MAX_TENTATIVAS_AGUARDAR_BANCO) {
			java.net.Socket socket = null;
			try {
				socket = new java.net.Socket();
				// Success only proves that something is listening on the port; the 5 s timeout
				// bounds each try.
				socket.connect(new java.net.InetSocketAddress(host, porta), 5000);
				System.out.println("########## Banco de dados acessível em " + host + ":" + porta + ". Prosseguindo com reboot. ##########");
				return;
			} catch (Exception e) {
				tentativa++;
				System.out.println("########## Banco de dados não iniciado... Tentativa " + tentativa + "/" + MAX_TENTATIVAS_AGUARDAR_BANCO + " - Aguardando 60s ##########");

				try {
					Thread.sleep(INTERVALO_AGUARDAR_BANCO_MS);
				} catch (InterruptedException ie) {
					// Restores the interrupt status and gives up waiting.
					Thread.currentThread().interrupt();
					return;
				}
			} finally {
				if (socket != null) {
					try {
						socket.close();
					} catch (Exception e) {
						// Ignora
					}
				}
			}
		}

		// After all tries fail, the restart proceeds anyway.
		System.out.println("########## Banco não ficou disponível após " + MAX_TENTATIVAS_AGUARDAR_BANCO + " tentativas. Tentando reboot mesmo assim. ##########");
	}

	/**
	 * Extrai host e porta de uma URL de conexão Oracle.
	 * Suporta formatos:
	 * - jdbc:oracle:thin:@HOST:PORT/SERVICE
	 * - jdbc:oracle:thin:@//HOST:PORT/SERVICE
	 * - jdbc:oracle:thin:@HOST:PORT:SID
	 * - Descriptor completo (DESCRIPTION=...)
	 */
	private String[] extrairHostPortaDaUrl(String url) {
		String host = "localhost";
		String porta = "1521";

		// Remove caracteres de escape (\:, \=)
		String urlLimpa = url.replace("\\:", ":").replace("\\=", "=").replace("\\\\", "\\");

		// Tenta extrair do descriptor (HOST = ... e PORT = ...)
		Matcher hostTns = Pattern.compile("\\(\\s*HOST\\s*=\\s*([^)]+)\\s*\\)", Pattern.CASE_INSENSITIVE).matcher(urlLimpa);
		Matcher portTns = Pattern.compile("\\(\\s*PORT\\s*=\\s*(\\d+)\\s*\\)", Pattern.CASE_INSENSITIVE).matcher(urlLimpa);
		// Descriptors are tried first and need both HOST and PORT; the first match of each wins,
		// e.g. "(HOST=db1)(PORT=1522)" gives db1 and 1522.
		if (hostTns.find() && portTns.find()) {
			host = hostTns.group(1).trim();
			porta = portTns.group(1).trim();
			return new String[]{host, porta};
		}

		// Tenta extrair do formato jdbc:oracle:thin:@//HOST:PORT/SERVICE
		Matcher novaFormat = Pattern.compile("@//([^:/]+):(\\d+)").matcher(urlLimpa);
		// E.g. "@//db:1521/ORCL" gives db and 1521.
		if (novaFormat.find()) {
			host = novaFormat.group(1);
			porta = novaFormat.group(2);
			return new String[]{host, porta};
		}

		// Tenta extrair do formato jdbc:oracle:thin:@//HOST/SERVICE (sem porta explícita)
		Matcher novaFormatSemPorta = Pattern.compile("@//([^:/]+)/").matcher(urlLimpa);
		// E.g. "@//db/ORCL" gives db with the default port.
		if (novaFormatSemPorta.find()) {
			host = novaFormatSemPorta.group(1);
			return new String[]{host, porta};
		}

		// Tenta extrair do formato jdbc:oracle:thin:@HOST:PORT:SID
		Matcher antigaFormatSid = Pattern.compile("@([^@:/]+):(\\d+):").matcher(urlLimpa);
		// E.g. "@db:1521:ORCL" gives db and 1521; the trailing colon keeps it apart from the
		// service form below.
		if (antigaFormatSid.find()) {
			host = antigaFormatSid.group(1);
			porta = antigaFormatSid.group(2);
			return new String[]{host, porta};
		}

		// Tenta extrair do formato antigo sem barra (@HOST:PORT/SERVICE)
		Matcher antigaFormatService = Pattern.compile("@([^@:/]+):(\\d+)/").matcher(urlLimpa);
		// E.g. "@db:1521/ORCL" gives db and 1521.
		if (antigaFormatService.find()) {
			host = antigaFormatService.group(1);
			porta = antigaFormatService.group(2);
			return new String[]{host, porta};
		}

		// Tenta extrair apenas o host se houver um padrão simples (@HOST)
		Matcher apenasHost = Pattern.compile("@([^@:/()]+)").matcher(urlLimpa);
		// Last resort: "@db" gives db with the default port 1521.
		if (apenasHost.find()) {
			host = apenasHost.group(1);
			return new String[]{host, porta};
		}

		// Se nada funcionou, retorna padrão
		return new String[]{host, porta};
	}

	/**
	 * shutdownNow interrupts running tasks and the loop repeats until isShutdown reports true;
	 * termination is not awaited.
	 */
	private static void shutdownExecutorsApplication() {
		List<ExecutorService> executors = executorsApplication.stream()
				.filter(e -> !e.isShutdown() && !e.isTerminated())
				.collect(Collectors.toList());
		if (executors != null && !executors.isEmpty()) {
			for (ExecutorService executorService : executors) {
				while (!executorService.isShutdown()) {

					executorService.shutdownNow();
				}
			}
		}

		List<ScheduledExecutorService> scheduleExecutors = scheduleExecutorsAplication.stream()
				.filter(e -> e != null && !e.isShutdown() && !e.isTerminated())
				.collect(Collectors.toList());
		if (scheduleExecutors != null && !scheduleExecutors.isEmpty()) {
			for (ScheduledExecutorService executorService : scheduleExecutors) {
				while (!executorService.isShutdown()) {
					executorService.shutdownNow();
				}
			}
		}

	}

	/**
	 * Runs "sc stop" for the named service, echoes its output, then exits the JVM with status 0 as
	 * soon as that output ends.
	 */
	public void stopService() {

		String serviceName = "winthor-integracao-core";
		try {
			Process process = Runtime.getRuntime().exec("sc stop " + serviceName);
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
				String line;
				while ((line = reader.readLine()) != null) {
					System.out.println(line);
				}
				System.exit(0);
			}
			process.waitFor();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * A zero exit code from "net session" is taken as admin rights; any exception yields false.
	 */
	public boolean isRunningAsAdmin() {
		boolean isAdmin = false;
		Process process = null;
		try {
			process = Runtime.getRuntime().exec("net session");
			process.waitFor();
			isAdmin = process.exitValue() == 0;
		} catch (InterruptedException | IOException ex) {
			ex.printStackTrace();
		} finally {
			if(process != null){
				process.destroy();
			}
		}
		return isAdmin;
	}

	/**
	 * The minute parameter wins; the hour value is used only when the minute value yields 0, and
	 * 24 h when both do. E.g. minute 0 and hour 2.5 give 7 200 000 ms.
	 */
	private long retornarSleep() {

		// se os parâmetros de minuto e hora estiverem zerados, reinicia a cada 24 horas

		long sleep = tratarParametro(ParametrosReinicioReprocessamento.getApp_restartautomatico_minuto().toString(), "MINUTO");

		if (sleep == 0) {
			sleep = tratarParametro(ParametrosReinicioReprocessamento.getApp_restartautomatico_hora().toString(), "HORA");
		}

		if (sleep == 0) {
			sleep = TimeUnit.HOURS.toMillis(24);
		}
		return sleep;
	}

	/**
	 * Any nonzero value below 1, negatives included, becomes 1, and fractions are floored, e.g.
	 * "0.3" minutes gives 60 000 ms and "90.7" gives 90 minutes.
	 */
	private long tratarParametro(String pValorRestartAutomatico, String tempo) {

		double valorRestartAutomatico = Double.valueOf(pValorRestartAutomatico);
		if (valorRestartAutomatico < 1 && valorRestartAutomatico != 0) {
			valorRestartAutomatico = 1;
		}

		long valorhoraTruncada = (long) Math.floor(valorRestartAutomatico);
		long sleep;
		if ("MINUTO".equals(tempo)) {
			sleep = TimeUnit.MINUTES.toMillis(valorhoraTruncada);
		} else {
			sleep = TimeUnit.HOURS.toMillis(valorhoraTruncada);
		}
		return sleep;

	}


}
