package telmeno.dal;

/** A speed point of the home slide view; the view keeps a list of them but reads no member. */
public class BeanViewPointYSpeed {
}
