// Stand-in for the pay services' side of billing (Alipay, WeChat Pay): the orders the server made
// with them. An order stays unpaid; only a test's own call pays it, and the service then tells the
// server, as the real ones call the merchant's notify address.
package server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public final class Billing {

    private final Map<String, Boolean> paid = new ConcurrentHashMap<>();
    private final Consumer<String> notify;

    Billing(Consumer<String> notify) {
        this.notify = notify;
    }

    void open(String orderId) {
        paid.put(orderId, false);
    }

    boolean isPaid(String orderId) {
        return Boolean.TRUE.equals(paid.get(orderId));
    }

    /** The payer pays the order (tests only). */
    public void pay(String orderId) {
        if (paid.replace(orderId, false, true)) {
            notify.accept(orderId);
        }
    }
}
