// Stand-in name: the OnCompleteListener of the remote config stand-in's tasks.
package y2;

public interface d_2<T> {
    void onComplete(i_2<T> task);
}
