/*
 * Finds pairs of registered routes that could match the same URI but lead to different target
 * classes. findConflicts compares every pair in Router.routes. conflicts first requires equal
 * priority, different targets and matching scheme/host. sameRule then compares path segments one
 * by one and query maps key by key. Where one side is a parameter and the other a literal, the
 * literal is tested against the parameter's type and regex. An optional static ConflictListener
 * can veto each conflict.
 */
package app.router.core;

import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class RouteConflictChecker {
    /**
     * Set through setChecker; while null, sameRule alone decides.
     */
    public static ConflictListener checker;
    private static final String[] numericTypes = {"double", "long", "int", "float", "short", "byte"};

    private RouteConflictChecker() {

    }

    /**
     * Tri-state verdict when only one side declares a query key. It is true if neither does, and
     * null (sameQueries skips the key) if the present one is nullable. Otherwise it is false.
     */
    public static Boolean nullableResult(QueryParameter q) {
        if (q == null) return true;
        return q.nullable ? null : false;
    }

    /**
     * Visits each unordered pair once because j starts at i+1, so 4 routes give 6 checks. It reads
     * the static route list but uses the given router's filter for scheme/host comparison.
     */
    public static List<Pair<Pair<String, Class>, Pair<String, Class>>> findConflicts(Router router) {
        List<Pair<Pair<String, Class>, Pair<String, Class>>> conflicts = new ArrayList<>();

        List<Route> routes = Router.routes;
        for (int i = 0; i < routes.size(); i++) {
            for (int j = i + 1; j < routes.size(); j++) {
                if (conflicts(routes.get(i), routes.get(j), router.filter)) {
                    Pair<String, Class> a = new Pair<>(routes.get(i).pattern.template, routes.get(i).targetClass);
                    Pair<String, Class> b = new Pair<>(routes.get(j).pattern.template, routes.get(j).targetClass);
                    conflicts.add(new Pair<>(a, b));
                }
            }
        }
        return conflicts;
    }

    /**
     * Two parameters overlap only when both their types and their regexes are judged compatible.
     */
    public static boolean sameParam(String type1, String regex1, int priority1, String type2, String regex2, int priority2) {
        return sameType(type1, priority1, type2, priority2) && sameValue(regex1, priority1, regex2, priority2);
    }

    /**
     * Uses the raw scheme fields without substituting the default scheme, so two null schemes
     * compare equal. A RouteFilter can override plain equality.
     */
    public static boolean sameRuleTarget(RoutePattern rule1, RoutePattern rule2, RouteFilter filter) {
        String scheme1 = rule1.scheme;
        String host1 = rule1.host;
        String scheme2 = rule2.scheme;
        String host2 = rule2.host;
        return RouteMatcher.matchParts(scheme1, scheme2, host1, host2, filter);
    }

    public static boolean conflicts(Route route1, Route route2, RouteFilter filter) {
        if (route1 == route2) return false;
        RoutePattern pattern1 = route1.pattern;
        RoutePattern pattern2 = route2.pattern;
        // The sorted route list tries a higher priority first, so routes of different priority are
        // not reported. Neither are two routes that share a target class.
        if (route1.priority != route2.priority || route1.targetClass == route2.targetClass || !sameRuleTarget(pattern1, pattern2, filter)) {
            return false;
        }
        boolean sameRule = sameRule(pattern1, route1.priority, pattern2, route2.priority);

        // The listener is consulted only when the rules overlap, and returning false drops the
        // pair.
        if (checker != null) return sameRule && checker.check(route1.targetClass, pattern1.template, route2.targetClass, pattern2.template);

        return sameRule;
    }

    /**
     * Tests a literal from one rule against the other rule's parameter: the regex (if any) is
     * checked first, then the type parse. Note the argument order is regex, type, value.
     */
    private static boolean matchTypeRegex(String regex2, String type1, String value) {
        if (TextUtils.isEmpty(regex2)) {
            return TypeChecker.isValidValue(value, type1);
        } else {
            return value.matches(regex2) && TypeChecker.isValidValue(value, type1);
        }
    }

    /**
     * RouteMatcher requires equal segment counts, so paths of different lengths can never match
     * the same URI.
     */
    public static boolean sameSegments(List<PathSegment> this_, int priority1, List<PathSegment> other, int priority2) {
        if (this_.size() != other.size()) return false;
        if (this_.size() == 0) return true;
        for (int i = 0; i < this_.size(); i++) {
            PathSegment seg1 = this_.get(i);
            PathSegment seg2 = other.get(i);
            if (!sameSegment(seg1, priority1, seg2, priority2)) return false;
        }
        return true;
    }

    public static boolean sameRule(RoutePattern rule1, int priority1, RoutePattern rule2, int priority2) {
        return sameSegments(rule1.segments, priority1, rule2.segments, priority2) && sameQueries(rule1.queryParams, priority1, rule2.queryParams, priority2);
    }

    /**
     * Returns Boolean so that null can mean no verdict for this key. After the keys agree, the
     * same four cases as sameSegment apply, with rawUrl as the literal.
     */
    public static Boolean sameQuery(QueryParameter q1, int priority1, QueryParameter q2, int priority2) {
        if (q1 == null) return nullableResult(q2);
        if (q2 == null) return nullableResult(q1);
        if (!Objects.equals(q1.queryKey, q2.queryKey)) return false;

        boolean nullable = q1.nullable;
        boolean hasParam1 = q1.isParam;
        boolean hasParam2 = q2.isParam;
        if (hasParam1 && hasParam2) {
            return sameParam(q1.type, q1.regex, priority1, q2.type, q2.regex, priority2);
        } else if (hasParam1) {
            return matchTypeRegex(q1.regex, q1.type, q2.rawUrl);
        } else if (hasParam2) {
            return matchTypeRegex(q2.regex, q2.type, q1.rawUrl);
        } else {
            return Objects.equals(q1.rawUrl, q2.rawUrl);
        }
    }

    /**
     * The first loop checks each key of query1 against query2. The second loop rejects a key found
     * only in query2 unless that key is nullable. Example: {a:int} vs {a:int, b nullable} overlap;
     * if b is not nullable, they do not.
     */
    public static boolean sameQueries(Map<String, QueryParameter> query1, int priority1, Map<String, QueryParameter> query2, int priority2) {
        if (query1.size() == query2.size() && query2.size() == 0) return true;
        for (Map.Entry<String, QueryParameter> e1 : query1.entrySet()) {
            Boolean ok = sameQuery(e1.getValue(), priority1, query2.get(e1.getKey()), priority2);
            if (ok == null) continue;
            if (!ok) return false;
        }
        for (Map.Entry<String, QueryParameter> e2 : query2.entrySet()) {
            QueryParameter key1 = query1.get(e2.getKey());
            QueryParameter value = e2.getValue();
            if (key1 != null) continue;
            if (!value.nullable) {
                return false;
            }
        }

        return true;
    }

    /**
     * Equal regexes, including two nulls, overlap. An empty regex accepts anything, so it overlaps
     * when its priority is at least the other's. Two different non-empty regexes count as
     * disjoint.
     */
    public static boolean sameValue(String regex1, int priority1, String regex2, int priority2) {
        if (Objects.equals(regex1, regex2)) return true;
        if (TextUtils.isEmpty(regex1)) {
            return isMoreSpecific(priority1, priority2);
        } else if (TextUtils.isEmpty(regex2)) {
            return isMoreSpecific(priority2, priority1);
        } else return false;
    }

    /**
     * Both parameters: compare type and regex. One parameter: test the other's literal value
     * against it. Two literals: the values must be equal.
     */
    public static boolean sameSegment(PathSegment s1, int priority1, PathSegment s2, int priority2) {
        boolean hasParam1 = s1.isParam;
        boolean hasParam2 = s2.isParam;
        if (hasParam1 && hasParam2) {
            return sameParam(s1.type, s1.regex, priority1, s2.type, s2.regex, priority2);
        } else if (hasParam1) {
            return matchTypeRegex(s1.regex, s1.type, s2.value);
        } else if (hasParam2) {
            return matchTypeRegex(s2.regex, s2.type, s1.value);
        } else {
            return Objects.equals(s1.value, s2.value);
        }
    }

    /**
     * string or char on either side is resolved by priority before the numeric check. Any two
     * numeric types overlap, since "5" parses as both int and double. boolean matches only
     * boolean, or string/char by priority.
     */
    public static boolean sameType(String type1, int priority1, String type2, int priority2) {
        if (Objects.equals(type1, type2)) return true;
        if ("string".equals(type1)) return isMoreSpecific(priority1, priority2);
        else if ("string".equals(type2)) return isMoreSpecific(priority2, priority1);
        else if ("char".equals(type1)) return isMoreSpecific(priority1, priority2);
        else if ("char".equals(type2)) return isMoreSpecific(priority2, priority1);
        else if (inArray(type1, numericTypes) && inArray(type2, numericTypes)) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean inArray(String type, String[] types) {
        for (String t : types) {
            if (Objects.equals(type, t)) {
                return true;
            }
        }
        return false;
    }

    public static void setChecker(ConflictListener listener) {
        checker = listener;
    }

    /**
     * True on equal priority, so within conflicts, where priorities are equal, a string or
     * regex-free side always counts as overlapping.
     */
    private static boolean isMoreSpecific(int priority1, int priority2) {
        return priority1 >= priority2;
    }

    /**
     * Optional hook to confirm or veto each detected conflict.
     */
    public interface ConflictListener {
        boolean check(Class targetClass1, String pattern1, Class targetClass2, String pattern2);
    }

}
