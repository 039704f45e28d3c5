/*
 * Stand-in for the pay-status endpoint of the HTTP API (see StandInServer): the pay sheet
 * (com.talnoza.pay.PayManager) confirms an order here after the user paid. A billing stand-in: an
 * order is paid only when State.isPaid(its id) says so, which only a test's own call sets.
 */
package standin;

public class PayApi implements StandInServer.Area {

    @Override
    public void register(StandInServer server) {
        server.http().route("/pay/QueryPayStatus", this::status);
    }

    private Object status(HttpApi.Call c) {
        boolean paid = c.state.isPaid(c.param("orderId", "orderNo", "id", "outTradeNo"));
        return c.ok("status", paid ? 1 : 0, "isPaid", paid);
    }
}
