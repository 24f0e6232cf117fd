package telmeno.bll.listener;

/** A choice made in a picker sheet: the index of the row picked. */
public interface OnPickListener {
    String onPick(int which);
}
