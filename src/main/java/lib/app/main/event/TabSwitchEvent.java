/*
 * MainPresenter.handleIntent posts this on the bus with the intent's tab extra.
 */
package lib.app.main.event;

/** Asks the home screen to show a tab, named by its key, as "tab_weather". */
public class TabSwitchEvent {
    public String tab;

    public TabSwitchEvent(String tab) {
        this.tab = tab;
    }
}
