/*
 * Base of the targeting condition tree: subclasses gather their children's results and pass them
 * to combine, which applies operator and not and stores the outcome in result.
 */
package unnamed;

import java.util.List;

/** 広告配信条件 */
abstract class Condition {
    /** 条件連結演算子
     */
    String operator = null;

    /** Not
     */
    Boolean not = null;

    /** 評価結果
     */
    Boolean result = null;


    abstract Boolean evaluate();

    final Boolean combine( List<Boolean> matches ) {
        // With two or more matches, "AND" needs no false and any other operator needs one true:
        // [true, false] gives false under AND, true otherwise.
        if ( matches.size() > 1 ) {
            if ( operator.equals( "AND" ) ) {
                result = Boolean.valueOf( !matches.contains( Boolean.valueOf( false ) ) );
            } else {
                result = Boolean.valueOf( matches.contains( Boolean.valueOf( true ) ) );
            }
        } else if ( matches.size() == 1 ) {
            result = matches.get( 0 );
        } else {
            // An empty list returns false before not is applied, so a negated empty condition is
            // still false.
            result = Boolean.valueOf( false );
            return result;
        }

        if ( not.booleanValue() ) {
            result = result.booleanValue() ? Boolean.valueOf( false ) : Boolean.valueOf( true );
        }

        return result;
    }

}//END class
