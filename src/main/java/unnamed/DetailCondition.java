/*
 * Condition whose child results are the matched values already computed for each ConditionDetail
 * during parsing; evaluate only gathers them and hands them to combine.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** 条件詳細による広告配信条件 */
final class DetailCondition extends Condition {
    ArrayList<ConditionDetail> details = new ArrayList<ConditionDetail>();

    final Boolean evaluate() {
        List<Boolean> matches = new ArrayList<Boolean>();
        for ( ConditionDetail detail : details ) {
            matches.add( detail.matched );
        }
        return combine( matches );
    }

}//END class
