/*
 * Reports host facts through the JVM's management beans and runtime: total physical memory in
 * bytes and converted to gigabytes, plus the count of available processors.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.utils;

import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;
import java.lang.reflect.Method;
import java.math.BigDecimal;

import org.springframework.stereotype.Component;

@Component
public class HostHardwareInfo {
	
	public long getTotalPhysicalMemorySize() {

		try {
			OperatingSystemMXBean os = ManagementFactory.getOperatingSystemMXBean();
			// The method is looked up on the bean's runtime implementation class. setAccessible
			// allows the call even though that class may not be public. Any failure, including a
			// JVM whose bean lacks the method, surfaces as a RuntimeException.
			Method method = os.getClass().getDeclaredMethod("getTotalPhysicalMemorySize");
			method.setAccessible(true);

			return (long) method.invoke(os);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}
	
	/**
	 * Returns the number of processors available to the JVM, narrowed to short.
	 */
	public short getProcessCpuLoad() {
	    return (short) Runtime.getRuntime().availableProcessors();
	}
		
	public double getTotalMemoriaRamFisicaEmGigas() {
		BigDecimal memorySizeInBytes = new BigDecimal(this.getTotalPhysicalMemorySize());
		// Dividing by 1000 and 1024 always terminates, so BigDecimal.divide stays exact without a
		// MathContext. For example, 16,000,000,000 bytes gives 16,000,000, then 15625, then
		// 15.2587890625.
		BigDecimal memorySizeInKiloBytes = memorySizeInBytes.divide(new BigDecimal(1000));
		BigDecimal memorySizeInMegaBytes = memorySizeInKiloBytes.divide(new BigDecimal(1024));
		BigDecimal memorySizeInGigaBytes = memorySizeInMegaBytes.divide(new BigDecimal(1024));
	    return memorySizeInGigaBytes.doubleValue();
	}
}
