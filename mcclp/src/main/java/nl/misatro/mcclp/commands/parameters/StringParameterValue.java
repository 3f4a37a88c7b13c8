/*
 * Holds a single-word argument as given.
 */
package nl.misatro.mcclp.commands.parameters;

import java.util.regex.Pattern;

public class StringParameterValue extends ParameterValue<String> {

	private String value;

	@Override
	public ParameterType getType() {
		return ParameterType.String;
	}

	@Override
	public void addValue(String value) {
		this.value = value;
	}

	@Override
	public String getValues() {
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
		// Matcher.matches requires the whole word to fit the pattern, not just part of it.
		return pattern.matcher(value).matches();
	}

	@Override
	public boolean hasCorrectSize(int minimalLength, int maximalLength) {
		// The bounds count characters: with bounds 3 and 16, "ab" fails. A bound of -1 is
		// disabled.
		if ((minimalLength != -1 && value.length() < minimalLength)
				|| (maximalLength != -1 && value.length() > maximalLength)) {
			return false;
		}
		return true;
	}

}
