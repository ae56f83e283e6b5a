// Stand-in for MagicIndicator (net.lucode.hackware:magicindicator), not served: only the members the app calls.
package net.lucode.hackware.magicindicator.abs;

/** What MagicIndicator shows and forwards the pager's page events to. */
public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
