/*
 * Builds the set of element kinds offered as browser filter choices, sorted by display label
 * instead of enum order, with packages left out.
 */
package de.vw.exam.client.common.browser.filter;

import de.vw.exam.client.common.ui.EnumPresentation;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;

import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

public class TreeNodeFilterHelper {

    private TreeNodeFilterHelper() {
        // nothing to do
    }

    /**
     * Returns an ORDERED set of any relevant entity types.
     * 
     * @return the set of entity types
     */
    public static Set<ElementKind> getEntityTypes() {
        // The comparator orders kinds alphabetically by their label. A TreeSet treats kinds with
        // equal labels as duplicates, so only the first of them added is kept.
        TreeSet<ElementKind> ts = new TreeSet<>(new Comparator<ElementKind>() {

            @Override
            public int compare(ElementKind o1, ElementKind o2) {
                String str1 = null;
                String str2 = null;
                if (o1 != null) {
                    str1 = EnumPresentation.getLabel(o1);
                }
                if (o2 != null) {
                    str2 = EnumPresentation.getLabel(o2);
                }
                if (str1 != null) {
                    return str1.compareTo(str2);
                } else if (str2 != null) {
                    return str2.compareTo(str1);
                }
                return 0;
            }
        });

        ts.addAll(ElementKindUtil.ELEMENT_ALL_FOR_BROWSER);
        // Packages are taken out of the browser's full kind set after adding, so they never appear
        // among the filter choices.
        ts.remove(ElementKind.PACKAGE);

        return ts;
    }

}
