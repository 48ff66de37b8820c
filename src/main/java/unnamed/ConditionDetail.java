package unnamed;

/**
 * Holds one detail's outcome, fixed when it was parsed.
 */
final class ConditionDetail {
    /** 条件の一致判定 */
    Boolean matched;

}//END class
