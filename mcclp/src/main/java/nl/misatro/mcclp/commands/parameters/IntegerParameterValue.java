/*
 * Holds one whole-number argument, parsed when addValue is called.
 */
package nl.misatro.mcclp.commands.parameters;

import java.util.regex.Pattern;

public class IntegerParameterValue extends ParameterValue<Integer> {

	private Integer value;

	@Override
	public ParameterType getType() {
		return ParameterType.Integer;
	}

	@Override
	public void addValue(String value) {
		// Integer.parseInt throws NumberFormatException on non-numeric text, which handle catches
		// to show the help page.
		this.value = Integer.parseInt(value);
	}

	@Override
	public Integer getValues() {
		return value;
	}

	@Override
	public boolean isOptionalUsed() {
		if (value != null) {
			return true;
		}
		return false;
	}

	@Override
	public boolean matches(Pattern pattern) {
		return false;
	}

	@Override
	public boolean hasCorrectSize(int minimalLength, int maximalLength) {
		// The bounds limit the number itself, not its digit count: with bounds 1 and 10, a value
		// of 12 fails. A bound of -1 is disabled.
		if ((minimalLength != -1 && value < minimalLength) || (maximalLength != -1 && value > maximalLength)) {
			return false;
		}
		return true;
	}

}
