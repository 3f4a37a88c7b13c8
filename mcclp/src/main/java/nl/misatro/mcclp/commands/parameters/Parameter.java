/*
 * Describes one declared command argument: its name, its ParameterType, whether it may be left
 * out, optional length bounds and an optional regex. Instances come from the Builder, whose
 * defaults are required, unbounded (-1) and no regex. handle reads these to parse and validate
 * arguments and to draw the help table.
 */
package nl.misatro.mcclp.commands.parameters;

public class Parameter {

	private boolean optional;
	private int minimalLength;
	private int maximalLength;

	private String name;
	private ParameterType type;
	private String regex;

	private Parameter(Builder builder) {
		this.name = builder.name;
		this.optional = builder.optional;
		this.type = builder.type;
		this.minimalLength = builder.minimalLength;
		this.maximalLength = builder.maximalLength;
		this.regex = builder.regex;
	}

	/**
	 * These setters change the bounds after build, and the instance is shared by every later
	 * handle call of its command.
	 */
	public void setMinimalLength(int minimalLength) {
		this.minimalLength = minimalLength;
	}

	public void setMaximalLength(int maximalLength) {
		this.maximalLength = maximalLength;
	}

	public int getMinimalLength() {
		return minimalLength;
	}

	public int getMaximalLength() {
		return maximalLength;
	}

	public String getRegex() {
		return regex;
	}

	public boolean isOptional() {
		return optional;
	}

	public String getName() {
		return name;
	}

	public ParameterType getType() {
		return type;
	}

	static public class Builder {
		private boolean optional = false;
		private int minimalLength = -1;
		private int maximalLength = -1;

		private String name;
		private ParameterType type;
		private String regex;

		/**
		 * Name, type and optionality are mandatory; bounds and regex are chained afterwards, each
		 * setter returning this.
		 */
		public Builder(String name, ParameterType type, boolean optional) {
			this.name = name;
			this.type = type;
			this.optional = optional;
		}

		public Builder minimalLength(int minimalLength) {
			this.minimalLength = minimalLength;
			return this;
		}

		public Builder maximalLength(int maximalLength) {
			this.maximalLength = maximalLength;
			return this;
		}

		public Builder regex(String regex) {
			this.regex = regex;
			return this;
		}

		public Parameter build() {
			return new Parameter(this);
		}
	}

}
