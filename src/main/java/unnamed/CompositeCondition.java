/*
 * Builds a tree of targeting conditions from JSON and evaluates it to one Boolean. parse recurses:
 * an object with "conditions" becomes a new group whose entries are parsed against that group. An
 * object with "conditionDetails" becomes a DetailCondition whose per-detail results are computed
 * at once from Prefs and attached to the target passed in. evaluate later walks the tree, asking
 * each child for its result and combining them through Condition.combine with this group's
 * operator and not flag.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 広告配信条件 */
final class CompositeCondition extends Condition {
    /** 条件詳細 または 条件 */
    private ArrayList<Condition> children = new ArrayList<Condition>();

    /** オブジェクトを生成する。
     *
     * @param  data {@link JSONObject}
     * @param  target 条件詳細の追加先
     * @throws AdException
     */
    static CompositeCondition parse( JSONObject data, CompositeCondition target ) throws AdException {
        try {
            CompositeCondition group = null;
            if ( data.has( "conditions" ) ) {// 条件
                group = new CompositeCondition();
                // operator and not are required; a missing key or wrong type raises JSONException,
                // which is reported below as AdException with ErrorCode.RESPONSE.
                group.operator = data.getString( "operator" );
                group.not = Boolean.valueOf( data.getBoolean( "not" ) );
                JSONArray details = data.getJSONArray( "conditions" );
                for ( int i = 0; i < details.length(); i++ ) {
                    // Children are parsed with group as the target, so detail groups attach
                    // themselves to group. Only nested condition groups come back here to be added.
                    CompositeCondition child = parse( details.getJSONObject( i ), group );
                    if ( child != null ) {
                        group.addChild( child );
                    }
                }
            } else if ( data.has( "conditionDetails" ) ) {// 条件詳細
                DetailCondition condition = new DetailCondition();
                condition.operator = data.getString( "operator" );
                condition.not = Boolean.valueOf( data.getBoolean( "not" ) );
                JSONArray details = data.getJSONArray( "conditionDetails" );
                for ( int i = 0; i < details.length(); i++ ) {
                    ConditionDetail item = new ConditionDetail();
                    JSONObject pair = details.getJSONObject( i );
                    item.matched = false;
                    Boolean flag = Boolean.valueOf( false );
                    switch ( pair.getInt( "ct" ) ) {
                        case 1:// Flag値を取得
                            // ct 1 tests whether the preference key nm exists, ct 2 passes nm to
                            // Prefs.matches, and any other ct leaves flag false.
                            flag = Boolean.valueOf( Prefs.getInstance().contains( pair.getString( "nm" ) ) );
                            break;
                        case 2:// キーワード含有
                            flag = Boolean.valueOf( Prefs.matches( pair.getString( "nm" ) ) );
                            break;
                    }
                    Boolean contains = Boolean.valueOf( pair.getBoolean( "contain" ) );
                    // This reduces to flag == contain: flag true and contain true gives true, flag
                    // false and contain false gives true, mixed values give false. A false action
                    // then flips it, e.g. the false/false case becomes false.
                    item.matched = ( flag.booleanValue() && contains.booleanValue() ) || ( flag.booleanValue() == contains.booleanValue() );
                    if ( !pair.getBoolean( "action" ) ) {
                        item.matched = !item.matched;
                    }
                    condition.details.add( item );
                }
                // Detail conditions join the given target instead of being returned, so target
                // must be non-null when an object carries conditionDetails.
                target.addChild( condition );
            }
            // Null for a detail object, which is already attached, and for an object with neither
            // key, which is dropped.
            return group;
        } catch ( JSONException e ) {
            AdLog.error( "Ad targeting condition format error.", "parse" );
            throw new AdException( ErrorCode.RESPONSE );
        }
    }

    private void addChild( Condition child ) {
        children.add( child );
    }

    /**
     * Each child's evaluate runs first, so nested groups resolve depth first before this group's
     * operator and not are applied.
     */
    final Boolean evaluate() {
        List<Boolean> matches = new ArrayList<Boolean>();
        for ( Condition child : children ) {
            matches.add( child.evaluate() );
        }
        return combine( matches );
    }

}//END class
