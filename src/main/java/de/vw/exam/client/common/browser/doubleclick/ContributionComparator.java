package de.vw.exam.client.common.browser.doubleclick;

import java.util.Comparator;

/**
 * This comparator is used to order the commands for double click actions.
 * Contributions are ordered by view ID, those without a view ID come last.
 */
public class ContributionComparator implements Comparator<Contribution> {
    
    ContributionComparator() {
    }

    /**
     * Null contributions, then contributions without a view ID, sort after all others, so
     * view-specific entries are tried before generic ones.
     */
    @Override
    public int compare(final Contribution o1, final Contribution o2) {
        if (o1 == null) {
            return o2 == null ? 0 : 1;
        }
        
        if (o2 == null) {
            return -1;
        }
        
        if (o1.getViewID() == null) {
            return o2.getViewID() == null ? 0 : 1;
        }
        
        if (o2.getViewID() == null) {
            return -1;
        }
        
        return o1.getViewID().compareTo(o2.getViewID());
    }

}
