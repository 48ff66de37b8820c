/*
 * Holds the default result screen class; mini tests use another one.
 */
package unnamed;

import net.dalterel.pstemp.activities.ResultActivity;

public final class ResultActivityRef extends AdLayoutHelper {
	public static final Class resultActivityClass = ResultActivity.class;
}
