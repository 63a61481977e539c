/*
 * Factory interface whose single method returns a new view holder of type VH.
 */
package mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
