/*
 * Derives labels and icon paths from the enum constant names alone, so a new constant needs no
 * table entry, only a matching icon file.
 */
package de.vw.exam.client.common.ui;

import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.TestCaseState;

import java.util.Locale;

/**
 * How the model's enumerations are shown: <code>TEST_LOGIC</code> as "Test Logic", with the icon
 * <code>icons/kinds/test_logic.png</code>.
 */
public final class EnumPresentation {

	private EnumPresentation() {
	}

	public static String getLabel(ElementKind kind) {
		return label(kind);
	}

	public static String getLabel(TestCaseState state) {
		return label(state);
	}

	public static ExamImageDescriptor getIcon(ElementKind kind) {
		return new ExamImageDescriptor("icons/kinds/" + kind.name().toLowerCase(Locale.ROOT) + ".png");
	}

	/**
	 * Splits the name at underscores and keeps the first letter of each word: LEGACY_TEST_CASE
	 * gives "Legacy", "Test", "Case", joined as "Legacy Test Case"; its icon is
	 * icons/kinds/legacy_test_case.png.
	 */
	private static String label(Enum<?> value) {
		StringBuilder label = new StringBuilder();
		for (String word : value.name().split("_")) {
			if (label.length() > 0) {
				label.append(' ');
			}
			label.append(word.charAt(0)).append(word.substring(1).toLowerCase(Locale.ROOT));
		}
		return label.toString();
	}
}
