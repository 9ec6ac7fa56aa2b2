// Stand-in (obfuscated name kept) for the rx result consumer the permission callers implement: an io.reactivex Consumer, so subscribe() takes it.
package u7ac8u7229.u8836u9c45u9f15.u9f15u8836u9c45u7229u9b1au8836u9b1a;

public interface u7c72u8836u9c45u77e1_2<T> extends io.reactivex.functions.Consumer<T> {
    @Override
    void accept(T t);
}
