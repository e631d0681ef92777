/*
 * Describes the running Java process by start time, uptime, last processing and version, all held
 * as strings, together with a list of nested service entries. Instances come from the no-argument
 * constructor plus setters, from the all-field constructor, or from the fluent builder, and each
 * route fills the same five fields. ServiceWtaInfo has its own builder of the same shape. Every
 * field has a public getter, so Jackson in MonitorService writes all five, nesting each service
 * entry as service, version and description.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.entities;

import java.util.List;

public class ServiceMonitorInfo extends Monitor {


	/**
	 * The start time and date of the java process.
	 */
	private String startDateTime;

	/**
	 * The uptime of the java process.
	 */
	private String uptime;

	/**
	 * The last processing time of the java process.
	 */
	private String lastProcessing;

	/**
	 * The version of the java process.
	 */
	private String version;

	/**
	 * The list of WTA services and their details.
	 */
	private List<ServiceWtaInfo> wtaServices;

	/**
	 * Leaves every field null, so setters must fill it afterwards.
	 */
	public ServiceMonitorInfo() {}

	/**
	 * Stores the list reference as passed, so later changes the caller makes to that list show up
	 * in this object.
	 */
	public ServiceMonitorInfo(final String startDateTime, final String uptime, final String lastProcessing,
			final String version, final List<ServiceWtaInfo> wtaServices) {
		this.startDateTime = startDateTime;
		this.uptime = uptime;
		this.lastProcessing = lastProcessing;
		this.version = version;
		this.wtaServices = wtaServices;
	}

	public String getStartDateTime() {
		return startDateTime;
	}

	public String getUptime() {
		return uptime;
	}

	public String getLastProcessing() {
		return lastProcessing;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * Returns the stored list itself, so callers can change this object's service entries through
	 * it.
	 */
	public List<ServiceWtaInfo> getWtaServices() {
		return wtaServices;
	}

	public void setStartDateTime(final String startDateTime) {
		this.startDateTime = startDateTime;
	}

	public void setUptime(final String uptime) {
		this.uptime = uptime;
	}

	public void setLastProcessing(final String lastProcessing) {
		this.lastProcessing = lastProcessing;
	}

	public void setVersion(final String version) {
		this.version = version;
	}

	public void setWtaServices(final List<ServiceWtaInfo> wtaServices) {
		this.wtaServices = wtaServices;
	}

	@Override
	public String toString() {
		// The service list prints via List.toString, and ServiceWtaInfo defines no toString, so
		// each entry appears in Object's default class-and-hash form.
		return "ServiceMonitorInfo(startDateTime=" + this.getStartDateTime() + ", uptime=" + this.getUptime() +
						", lastProcessing=" + this.getLastProcessing() + ", version=" + this.getVersion() +
						", wtaServices=" + this.getWtaServices() + ")";
	}

	/**
	 * One service entry made of a name, a version and a description, all strings, set through
	 * setters or assembled with builder().
	 */
	public static class ServiceWtaInfo {

		private String service;

		/**
		 * The version of the service.
		 */
		private String version;

		public static ServiceWtaInfoBuilder builder() {
			return new ServiceWtaInfoBuilder();
		}

		/**
		 * The description of the service.
		 */
		private String description;

		public ServiceWtaInfo() {}

		public ServiceWtaInfo(final String service, final String version, final String description) {
			this.service = service;
			this.version = version;
			this.description = description;
		}

		public String getService() {
			return service;
		}

		public String getVersion() {
			return version;
		}

		public String getDescription() {
			return description;
		}

		public void setService(final String service) {
			this.service = service;
		}

		public void setVersion(final String version) {
			this.version = version;
		}

		public void setDescription(final String description) {
			this.description = description;
		}

		/**
		 * Collects values across chained calls; any value never set reaches the constructor as
		 * null.
		 */
		public static class ServiceWtaInfoBuilder {

			private String service;
			private String version;
			private String description;

			/**
			 * Package-private, so code in other packages starts a builder through
			 * ServiceWtaInfo.builder().
			 */
			ServiceWtaInfoBuilder() {}

			public ServiceWtaInfoBuilder service(final String service) {
				this.service = service;
				return this;
			}

			public ServiceWtaInfoBuilder version(final String version) {
				this.version = version;
				return this;
			}

			public ServiceWtaInfoBuilder description(final String description) {
				this.description = description;
				return this;
			}

			/**
			 * Each call makes a fresh ServiceWtaInfo from the current values, so one builder can
			 * produce several entries that differ only in the fields changed between calls.
			 */
			public ServiceWtaInfo build() {
				return new ServiceWtaInfo(service, version, description);
			}

			@Override
			public String toString() {
				return "ServiceMonitorInfo.ServiceWtaInfo.ServiceWtaInfoBuilder(service=" + this.service + ", version=" + this.version + ", description=" + this.description + ")";
			}
		}

	}

	public static ServiceMonitorInfoBuilder builder() {
		return new ServiceMonitorInfoBuilder();
	}

	/**
	 * Fluent builder for ServiceMonitorInfo; each method returns this so calls chain, for example
	 * builder().version(v).uptime(u).build().
	 */
	public static class ServiceMonitorInfoBuilder {

		private String startDateTime;
		private String uptime;
		private String lastProcessing;
		private String version;
		private List<ServiceWtaInfo> wtaServices;

		ServiceMonitorInfoBuilder() {}

		public ServiceMonitorInfoBuilder startDateTime(final String startDateTime) {
			this.startDateTime = startDateTime;
			return this;
		}

		public ServiceMonitorInfoBuilder uptime(final String uptime) {
			this.uptime = uptime;
			return this;
		}

		public ServiceMonitorInfoBuilder lastProcessing(final String lastProcessing) {
			this.lastProcessing = lastProcessing;
			return this;
		}

		public ServiceMonitorInfoBuilder version(final String version) {
			this.version = version;
			return this;
		}

		public ServiceMonitorInfoBuilder wtaServices(final List<ServiceWtaInfo> wtaServices) {
			this.wtaServices = wtaServices;
			return this;
		}

		public ServiceMonitorInfo build() {
			// Passes on the same list reference it received, so the built object and any other
			// holder of that list share it.
			return new ServiceMonitorInfo(startDateTime, uptime, lastProcessing, version, wtaServices);
		}

		@Override
		public String toString()
		{
			return "ServiceMonitorInfo.ServiceMonitorInfoBuilder(startDateTime=" + this.startDateTime + ", uptime=" + this.uptime + ", lastProcessing=" + this.lastProcessing + ", version=" + this.version +
							", wtaServices=" + this.wtaServices + ")";
		}
	}

}
