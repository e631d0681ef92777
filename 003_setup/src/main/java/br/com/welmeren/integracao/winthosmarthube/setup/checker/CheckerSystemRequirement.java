/*
 * Checks that the machine meets minimum hardware and OS requirements, reading everything through
 * OSHI objects captured once at construction. checar runs four checks in a fixed order: cores,
 * total memory, available memory, then OS version. It stops at the first failure, because each
 * check uses Validate.isTrue, which throws IllegalArgumentException with a message quoting the
 * measured and required values. Disk space is checked separately by verificaEspaco for a given
 * mount. The package-private getters keep each OSHI call in one place.
 */
package br.com.welmeren.integracao.winthosmarthube.setup.checker;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

import oshi.SystemInfo;
import oshi.hardware.CentralProcessor;
import oshi.hardware.HardwareAbstractionLayer;
import oshi.software.os.OSFileStore;
import oshi.software.os.OperatingSystem;
import oshi.util.FormatUtil;

public class CheckerSystemRequirement {

	private final HardwareAbstractionLayer hardware;
	private final OperatingSystem os;

	private CheckerSystemRequirement() {
		final SystemInfo systemInfo = new SystemInfo();
		this.hardware = systemInfo.getHardware();
		this.os = systemInfo.getOperatingSystem();
	}

	public static CheckerSystemRequirement valueOf() {
		return new CheckerSystemRequirement();
	}

	public void checar() {
		verficarProcessador();
		verificarMemoriaTotal();
		verificarMemoriaDisponivel();
		verificaOS();
	}

	private void verificaOS() {
		double version = getOSVersion();
		String mensagemVersao = "O sistema é inferior ao necessário: Windows 10 ou Windows 2012 Server";

		// For example, "10" parses to 10.0 and passes, "Server 2012 R2" becomes 2012.0 and passes,
		// and "8.1" fails.
		Validate.isTrue(version >= 10, mensagemVersao);
	}
	
	public void verificaEspaco(String letraUnidade) {
		String mensagem = "A quantidade de espaço livre em disco %s, não atende ao requisito mínimo %s";

		final List<OSFileStore> dsks = getFileSystems();
		// 15,000,000,000 bytes in decimal units; FormatUtil renders both values for the message.
		final long minDisk = 15L * 1000000000;

		final Map<String, Long> map = new HashMap<>();
		for (OSFileStore ofs : dsks) {
			// The map is keyed by mount, so letraUnidade must match a mount string exactly, and a
			// later store with the same mount overwrites an earlier one.
			map.put(ofs.getMount(), ofs.getUsableSpace());
		}

		// Unboxing throws NullPointerException when no store has that mount.
		long freeDisk = map.get(letraUnidade);

		Validate.isTrue(freeDisk >= minDisk,
				String.format(mensagem, FormatUtil.formatValue(freeDisk, "B"), FormatUtil.formatValue(minDisk, "B")));
	}

	private void verificarMemoriaTotal() {
		final String mensagem = "A quantidade de memória total %s, não atende ao requisito mínimo %s.";
		// 7,600,000,000 bytes of physical memory, compared against OSHI's reported total.
		final long minRam = 7600000000L;
		final long memoriaRam = getMemoriaTotal();

		Validate.isTrue(memoriaRam >= minRam,
				String.format(mensagem, FormatUtil.formatValue(memoriaRam, "B"), FormatUtil.formatValue(minRam, "B")));
	}

	private void verificarMemoriaDisponivel() {
		final String mensagem = "A quantidade de memória disponível %s, não é suficiente (mínimo %s) para instalação.";
		final long minRam = 2000000000L;
		final long memoriaRam = getMemoriaDisponivel();

		Validate.isTrue(memoriaRam >= minRam,
				String.format(mensagem, FormatUtil.formatValue(memoriaRam, "B"), FormatUtil.formatValue(minRam, "B")));
	}

	private void verficarProcessador() {
		final String mensagem = "O processador deve conter no minímo %s núcleos, atualmente possui %s núcleo(s).";
		final int nucleosExigidos = 4;
		final int nucleos = getNucleos();

		Validate.isTrue(nucleosExigidos <= nucleos,
				String.format(mensagem, String.valueOf(nucleosExigidos), String.valueOf(nucleos)));
	}

	long getMemoriaTotal() {
		return hardware.getMemory().getTotal();
	}

	int getNucleos() {
		CentralProcessor processor = hardware.getProcessor();
		// Counts logical processors, so a 2-core CPU with two threads per core reports 4 and
		// passes.
		return processor.getLogicalProcessorCount();
	}

	long getMemoriaDisponivel() {
		return hardware.getMemory().getAvailable();
	}

	String getOSBuildNumber() {
		return os.getVersion().getBuildNumber();
	}

	double getOSVersion() {
		// Strips "Server" and "R2" so the rest parses as a number. Any other leftover text makes
		// parseDouble throw NumberFormatException.
		return Double.parseDouble(os.getVersion().getVersion().replace("Server", "").replace("R2", "").trim());
	}

	List<OSFileStore> getFileSystems() {
		return Arrays.asList(os.getFileSystem().getFileStores());
	}
}
