package net.talrolor.news;

/**
 * Row kinds for the news list; NewsItem uses BUTTON_ROW, and the adapter's type count comes from
 * here.
 */
public enum NewsRowType {
    HEADER_ROW,
    BUTTON_ROW,
    FOOTER_ROW
}
