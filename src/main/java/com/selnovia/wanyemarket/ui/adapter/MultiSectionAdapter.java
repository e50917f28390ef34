/*
 * Base for RecyclerView adapters that stack up to nine optional single-row slots, a data list and
 * a trailing loading row. Each slot is present when its field is non-null, and positions follow a
 * fixed order: header, sub-header, footer, section header, section title, section footer, sticky
 * header, banner, empty view, then the list items, with the loading row last. Each isXPosition
 * method counts the present slots ahead of it. getItemViewType maps a position to a type code, and
 * onCreateViewHolder and onBindViewHolder route to the subclass's create or bind method for that
 * kind.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * 多Section的Adapter基类
 * 
 * @param <H> Header数据类型
 * @param <T> SubHeader数据类型
 * @param <V> SectionHeader数据类型
 * @param <G> SectionTitle数据类型
 * @param <L> SectionFooter数据类型
 * @param <S> StickyHeader数据类型
 * @param <J> EmptyView数据类型
 * @param <R> 列表Item数据类型
 * @param <F> 加载View数据类型
 * @param <M> Banner数据类型
 * @param <E> Footer数据类型
 * 
 */
public abstract class MultiSectionAdapter<VH extends RecyclerView.ViewHolder, H, T, V, G, L, S, J, R, F, M, E>
        extends RecyclerView.Adapter<VH> {
    /**
     * Type codes are only compared for equality; TYPE_ITEM is returned for any position that no
     * slot claims.
     */
    protected static final int TYPE_HEADER = -1;
    protected static final int TYPE_SUB_HEADER = -2;
    protected static final int TYPE_SECTION_HEADER = -3;
    protected static final int TYPE_SECTION_TITLE = -4;
    protected static final int TYPE_SECTION_FOOTER = -8;
    protected static final int TYPE_STICKY_HEADER = -5;
    protected static final int TYPE_ITEM = -6;

    protected static final int TYPE_EMPTY = -61;
    protected static final int TYPE_BANNER = -62;
    protected static final int TYPE_FOOTER = -63;
    protected static final int TYPE_RESERVED = -65;
    protected static final int TYPE_LOADING = -7;

    private H header;
    private T subHeader;
    private V sectionHeader;
    private G sectionTitle;
    private L sectionFooter;
    private S stickyHeader;
    private M banner;
    private J emptyView;

    /**
     * Null means no list; an empty non-null list still counts as having items but adds no rows.
     */
    private List<R> items;

    private E footer;
    private F loadingView;

    private boolean enabled = false;

    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Only codes from getItemViewType arrive here, so each slot kind reaches its own factory.
        if (isHeaderType(viewType)) {
            return createHeader(viewGroup, viewType);
        } else if (isSubHeaderType(viewType)) {
            return createSubHeader(viewGroup, viewType);
        } else if (isSectionHeaderType(viewType)) {
            return createSectionHeader(viewGroup, viewType);
        } else if (isFooterType(viewType)) {
            return createFooter(viewGroup, viewType);
        } else if (isSectionTitleType(viewType)) {
            return createSectionTitle(viewGroup, viewType);
        } else if (isSectionFooterType(viewType)) {
            return createSectionFooter(viewGroup, viewType);
        } else if (isStickyHeaderType(viewType)) {
            return createStickyHeader(viewGroup, viewType);
        } else if (isBannerType(viewType)) {
            return createBanner(viewGroup, viewType);
        } else if (isEmptyViewType(viewType)) {
            return createEmptyView(viewGroup, viewType);
        } else if (isLoadingType(viewType)) {
            return createLoading(viewGroup, viewType);
        } else {
            // Any code not matched above, including TYPE_ITEM, builds a list item holder.
            return createItem(viewGroup, viewType);
        }
    }

    @Override
    public void onBindViewHolder(VH viewHolder, int position) {
        // Checks run in slot order, and the first slot whose position matches is bound.
        if (isHeaderPosition(position)) {
            bindHeader(viewHolder, position);
        } else if (isSubHeaderPosition(position)) {
            bindSubHeader(viewHolder, position);
        } else if (isFooterPosition(position)) {
            bindFooter(viewHolder, position);
        } else if (isSectionHeaderPosition(position)) {
            bindSectionHeader(viewHolder, position);
        } else if (isSectionTitlePosition(position)) {
            bindSectionTitle(viewHolder, position);
        }  else if (isSectionFooterPosition(position)) {
            bindSectionFooter(viewHolder, position);
        } else if (isStickyHeaderPosition(position)) {
            bindStickyHeader(viewHolder, position);
        } else if (isBannerPosition(position)) {
            bindBanner(viewHolder, position);
        } else if (isEmptyViewPosition(position)) {
            bindEmptyView(viewHolder, position);
        } else if (isLoadingPosition(position)) {
            bindLoading(viewHolder, position);
        } else {
            // Every position no slot claims, including each list row, reaches bindItem with its
            // adapter position, not a list index.
            bindItem(viewHolder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with header, footer and banner set, three items and a loading view, positions
        // are 0 header, 1 footer, 2 banner, 3 to 5 items and 6 loading.
        int itemViewType = TYPE_ITEM; // 默认为Item


        if (isHeaderPosition(position)) {
            itemViewType = TYPE_HEADER;
        } else if (isSubHeaderPosition(position)) {
            itemViewType = TYPE_SUB_HEADER;
        } else if (isFooterPosition(position)) {
            itemViewType = TYPE_FOOTER;
        } else if (isSectionHeaderPosition(position)) {
            itemViewType = TYPE_SECTION_HEADER;
        } else if (isSectionTitlePosition(position)) {
            itemViewType = TYPE_SECTION_TITLE;
        } else if (isSectionFooterPosition(position)) {
            itemViewType = TYPE_SECTION_FOOTER;
        } else if (isStickyHeaderPosition(position)) {
            itemViewType = TYPE_STICKY_HEADER;
        } else if (isLoadingPosition(position)) {
            itemViewType = TYPE_LOADING;
        } else if (isBannerPosition(position)) {
            itemViewType = TYPE_BANNER;
        } else if (isEmptyViewPosition(position)) {
            itemViewType = TYPE_EMPTY;
        }

        return itemViewType;
    }

    @Override
    public int getItemCount() {
        // Each present slot adds one row and a non-null list adds its size, so header, footer,
        // banner, three items and loading total 1+1+1+3+1=7.
        int itemCount = 0;

        if (hasHeader()) {
            itemCount++;
        }

        if (hasSubHeader()) {
            itemCount++;
        }

        if (hasSectionHeader()) {
            itemCount++;
        }

        if (hasSectionTitle()) {
            itemCount++;
        }

        if (hasSectionFooter()) {
            itemCount++;
        }

        if (hasFooter()) {
            itemCount++;
        }

        if (hasStickyHeader()) {
            itemCount++;
        }

        if (hasBanner()) {
            itemCount++;
        }

        if (hasEmptyView()) {
            itemCount++;
        }

        // A null list and an empty list both add no item rows.
        if (hasItems()) {
            itemCount += getItems().size();
        }

        // Loading is counted last, and isLoadingPosition relies on this total minus one.
        if (hasLoading()) {
            itemCount++;
        }

        return itemCount;
    }

    public boolean isHeaderPosition(int position) {
        // When present, the header is always position 0.
        return hasHeader() && position == 0;
    }

    /**
     * The sub-header follows the header, so it sits at 1 when a header exists and at 0 otherwise.
     */
    public boolean isSubHeaderPosition(int position) {
        if (hasHeader()) {
            return hasSubHeader() && position == 1;
        } else {
            return hasSubHeader() && position == 0;
        }
    }

    /**
     * The footer comes right after the header and sub-header, not after the list, so with only a
     * header and footer set it sits at position 1.
     */
    public boolean isFooterPosition(int position) {
        int itemCount = 0;

        if (hasHeader()) {
            itemCount++;
        }

        if (hasSubHeader()) {
            itemCount++;
        }

        return hasFooter() && (position == itemCount);
    }

    /**
     * The section header follows the header, sub-header and footer, so with all three set it sits
     * at 3.
     */
    public boolean isSectionHeaderPosition(int position) {
        int itemCount = 0;

        if (hasHeader()) {
            itemCount++;
        }

        if (hasSubHeader()) {
            itemCount++;
        }

        if (hasFooter()) {
            itemCount++;
        }

        return hasSectionHeader() && (position == itemCount);
    }

    /**
     * The section title sits after the section header; with only a header and section header set
     * it is at 2, and with no earlier slot it is at 0.
     */
    public boolean isSectionTitlePosition(int position) {
        int itemCount = 0;

        if (hasHeader()) {
            itemCount++;
        }

        if (hasSubHeader()) {
            itemCount++;
        }

        if (hasFooter()) {
            itemCount++;
        }

        if (hasSectionHeader()) {
            itemCount++;
        }

        return hasSectionTitle() && (position == itemCount);
    }

    /**
     * The section footer follows the section title and counts the five slots before it.
     */
    public boolean isSectionFooterPosition(int position) {
        int itemCount = 0;

        if (hasHeader()) {
            itemCount++;
        }

        if (hasSubHeader()) {
            itemCount++;
        }

        if (hasFooter()) {
            itemCount++;
        }

        if (hasSectionHeader()) {
            itemCount++;
        }

        if (hasSectionTitle()) {
            itemCount++;
        }

        return hasSectionFooter() && (position == itemCount);
    }


    /**
     * The sticky header comes after the six slots before it.
     */
    public boolean isStickyHeaderPosition(int position) {
        int itemCount = 0;

        if (hasHeader()) {
            itemCount++;
        }

        if (hasSubHeader()) {
            itemCount++;
        }

        if (hasFooter()) {
            itemCount++;
        }

        if (hasSectionHeader()) {
            itemCount++;
        }

        if (hasSectionTitle()) {
            itemCount++;
        }

        if (hasSectionFooter()) {
            itemCount++;
        }


        return hasStickyHeader() && (position == itemCount);
    }

    /**
     * The banner is placed after the sticky header and counts up to seven earlier slots.
     */
    public boolean isBannerPosition(int position) {
        int itemCount = 0;

        if (hasHeader()) {
            itemCount++;
        }

        if (hasSubHeader()) {
            itemCount++;
        }

        if (hasFooter()) {
            itemCount++;
        }

        if (hasSectionHeader()) {
            itemCount++;
        }

        if (hasSectionTitle()) {
            itemCount++;
        }

        if (hasSectionFooter()) {
            itemCount++;
        }

        if (hasStickyHeader()) {
            itemCount++;
        }

        return hasBanner() && (position == itemCount);
    }

    /**
     * The empty view is the last fixed slot before the list, so it counts all eight slots ahead of
     * it.
     */
    public boolean isEmptyViewPosition(int position) {
        int itemCount = 0;

        if (hasHeader()) {
            itemCount++;
        }

        if (hasSubHeader()) {
            itemCount++;
        }

        if (hasFooter()) {
            itemCount++;
        }

        if (hasSectionHeader()) {
            itemCount++;
        }

        if (hasSectionTitle()) {
            itemCount++;
        }

        if (hasSectionFooter()) {
            itemCount++;
        }

        if (hasStickyHeader()) {
            itemCount++;
        }

        if (hasBanner()) {
            itemCount++;
        }

        return hasEmptyView() && (position == itemCount);
    }

    /**
     * True only for the first list row, the position right after all present fixed slots; later
     * rows return false.
     */
    public boolean isItemPosition(int position) {
        int itemCount = 0;

        if (hasHeader()) {
            itemCount++;
        }

        if (hasSubHeader()) {
            itemCount++;
        }

        if (hasFooter()) {
            itemCount++;
        }

        if (hasSectionHeader()) {
            itemCount++;
        }

        if (hasSectionTitle()) {
            itemCount++;
        }
        if (hasSectionFooter()) {
            itemCount++;
        }

        if (hasStickyHeader()) {
            itemCount++;
        }

        if (hasBanner()) {
            itemCount++;
        }

        if (hasEmptyView()) {
            itemCount++;
        }

        return hasItems() && (position == itemCount);
    }

    /**
     * The loading row, when present, is always the last adapter position, after the list.
     */
    public boolean isLoadingPosition(int position) {
        int itemCount = getItemCount() - 1;
        return hasLoading() && (position == itemCount);
    }

    /**
     * Subtracts one for every present slot, but only when the list is non-null; e.g. with header,
     * footer and banner set, adapter position 4 becomes list index 1.
     */
    public R getItem(int position) {
        if (hasHeader() && hasItems()) {
            position--;
        }

        if (hasSubHeader() && hasItems()) {
            position--;
        }

        if (hasFooter() && hasItems()) {
            position--;
        }

        if (hasSectionHeader() && hasItems()) {
            position--;
        }

        if (hasSectionTitle() && hasItems()) {
            position--;
        }

        if (hasSectionFooter() && hasItems()) {
            position--;
        }

        if (hasStickyHeader() && hasItems()) {
            position--;
        }

        if (hasBanner() && hasItems()) {
            position--;
        }

        if (hasEmptyView() && hasItems()) {
            position--;
        }

        // Only list row positions map into range; the loading row's position maps one past the
        // last element.
        return items.get(position);
    }

    /**
     * A slot exists exactly when its getter returns non-null; a subclass can override these checks
     * to show or hide a slot.
     */
    protected boolean hasHeader() {
        return getHeader() != null;
    }

    protected boolean hasSubHeader() {
        return getSubHeader() != null;
    }

    protected boolean hasFooter() {
        return getFooter() != null;
    }

    protected boolean hasSectionHeader() {
        return getSectionHeader() != null;
    }
    protected boolean hasSectionTitle() {
        return getSectionTitle() != null;
    }

    protected boolean hasSectionFooter() {
        return getSectionFooter() != null;
    }

    protected boolean hasStickyHeader() {
        return getStickyHeader() != null;
    }

    protected boolean hasBanner() {
        return getBanner() != null;
    }

    protected boolean hasEmptyView() {
        return getEmptyView() != null;
    }

    /**
     * Only null is checked, so an empty list still makes getItem subtract slot offsets.
     */
    protected boolean hasItems() {
        return getItems() != null;
    }

    /**
     * A non-null loading view adds one row at the very end.
     */
    protected boolean hasLoading() {
        return getLoadingView() != null;
    }

    /**
     * Type checks are plain equality against the constants; overriding one lets a subclass route
     * other codes to the same factory.
     */
    protected boolean isHeaderType(int viewType) {
        return viewType == TYPE_HEADER;
    }

    protected boolean isSubHeaderType(int viewType) {
        return viewType == TYPE_SUB_HEADER;
    }

    protected boolean isSectionHeaderType(int viewType) {
        return viewType == TYPE_SECTION_HEADER;
    }

    protected boolean isSectionTitleType(int viewType) {
        return viewType == TYPE_SECTION_TITLE;
    }

    protected boolean isSectionFooterType(int viewType) {
        return viewType == TYPE_SECTION_FOOTER;
    }

    protected boolean isStickyHeaderType(int viewType) {
        return viewType == TYPE_STICKY_HEADER;
    }


    protected boolean isItemType(int viewType) {
        return viewType == TYPE_ITEM;
    }

    protected boolean isFooterType(int viewType) {
        return viewType == TYPE_FOOTER;
    }

    protected boolean isBannerType(int viewType) {
        return viewType == TYPE_BANNER;
    }

    protected boolean isLoadingType(int viewType) {
        return viewType == TYPE_LOADING;
    }

    protected boolean isEmptyViewType(int viewType) {
        return viewType == TYPE_EMPTY;
    }

    protected abstract VH createHeader(ViewGroup parent, int viewType);

    protected abstract void bindHeader(VH vh, int position);

    protected abstract VH createSubHeader(ViewGroup parent, int viewType);

    protected abstract void bindSubHeader(VH vh, int position);

    protected abstract VH createSectionHeader(ViewGroup parent, int viewType);

    protected abstract void bindSectionHeader(VH vh, int position);

    protected abstract VH createSectionTitle(ViewGroup parent, int viewType);

    protected abstract void bindSectionTitle(VH vh, int position);

    protected abstract VH createSectionFooter(ViewGroup parent, int viewType);

    protected abstract void bindSectionFooter(VH vh, int position);

    protected abstract VH createStickyHeader(ViewGroup parent, int viewType);

    protected abstract void bindStickyHeader(VH vh, int position);

    protected abstract VH createBanner(ViewGroup parent, int viewType);

    protected abstract void bindBanner(VH vh, int position);

    /**
     * bindItem receives the adapter position; getItem converts it to the list element.
     */
    protected abstract VH createItem(ViewGroup parent, int viewType);

    protected abstract void bindItem(VH vh, int position);

    protected abstract VH createFooter(ViewGroup parent, int viewType);

    protected abstract void bindFooter(VH vh, int position);

    protected abstract VH createEmptyView(ViewGroup parent, int viewType);

    protected abstract void bindEmptyView(VH vh, int position);

    protected abstract VH createLoading(ViewGroup parent, int viewType);

    protected abstract void bindLoading(VH vh, int position);

    public H getHeader() {
        return header;
    }

    /**
     * Setting or clearing any slot shifts every later position, so a notify call after it keeps
     * the RecyclerView in step with getItemCount.
     */
    public void setHeader(H header) {
        this.header = header;
    }

    public T getSubHeader() {
        return subHeader;
    }

    public void setSubHeader(T subHeader) {
        this.subHeader = subHeader;
    }

    public V getSectionHeader() {
        return sectionHeader;
    }

    public void setSectionHeader(V sectionHeader) {
        this.sectionHeader = sectionHeader;
    }


    public G getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(G sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public L getSectionFooter() {
        return sectionFooter;
    }

    public void setSectionFooter(L sectionFooter) {
        this.sectionFooter = sectionFooter;
    }

    public S getStickyHeader() {
        return stickyHeader;
    }

    public void setStickyHeader(S stickyHeader) {
        this.stickyHeader = stickyHeader;
    }

    public M getBanner() {
        return banner;
    }

    public void setBanner(M banner) {
        this.banner = banner;
    }

    public J getEmptyView() {
        return emptyView;
    }

    public void setEmptyView(J emptyView) {
        this.emptyView = emptyView;
    }

    public E getFooter() {
        return footer;
    }

    public void setFooter(E footer) {
        this.footer = footer;
    }

    public List<R> getItems() {
        return items;
    }

    /**
     * The list is stored as given; passing null removes every list row.
     */
    public void setItems(List<R> items) {
        this.items = items;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public F getLoadingView() {
        return loadingView;
    }

    public void setLoadingView(F loadingView) {
        this.loadingView = loadingView;
    }
}
