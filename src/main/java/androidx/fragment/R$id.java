/*
 * Groups three static integer identifier constants in a class that code outside it cannot
 * instantiate.
 */
package androidx.fragment;

public final class R$id {
    public static final int fragment_container_view_tag = 2131362038;
    public static final int special_effects_controller_view_tag = 2131362302;
    public static final int visible_removing_fragment_view_tag = 2131362417;

    private R$id() {
    }
}
