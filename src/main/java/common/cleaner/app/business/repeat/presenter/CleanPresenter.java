package common.cleaner.app.business.repeat.presenter;

/**
 * Presenter of the duplicate-file page; the page declares a field of this type and the page's
 * base drives the clean itself.
 */
public class CleanPresenter {
}
