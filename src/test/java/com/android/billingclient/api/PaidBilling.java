package com.android.billingclient.api;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.withSettings;

import org.mockito.MockedConstruction;

import java.lang.reflect.Field;
import java.util.Collections;

/**
 * Test code only: the billing stand-in answers unpaid; this makes a client answer paid for one
 * SKU (its purchases list it as bought, and a purchase flow for it ends in a purchase).
 */
public final class PaidBilling {

    private PaidBilling() {}

    /**
     * Every billing client built while the result is open answers paid.
     */
    public static MockedConstruction<BillingClient> paidFromStart(String sku) {
        return mockConstruction(BillingClient.class, withSettings().defaultAnswer(CALLS_REAL_METHODS),
                (client, context) -> answerPaid(client, (PurchasesUpdatedListener) context.arguments().get(0), sku));
    }

    /**
     * A client that answers paid, to the listener of the unpaid one it stands for.
     */
    public static BillingClient paid(BillingClient unpaid, String sku) throws ReflectiveOperationException {
        Field listener = BillingClient.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        BillingClient client = mock(BillingClient.class, withSettings().defaultAnswer(CALLS_REAL_METHODS));
        answerPaid(client, (PurchasesUpdatedListener) listener.get(unpaid), sku);
        return client;
    }

    private static void answerPaid(BillingClient client, PurchasesUpdatedListener listener, String sku) {
        doReturn(new Purchase.PurchasesResult(BillingClient.BillingResponseCode.OK,
                Collections.singletonList(new Purchase(sku, true)))).when(client).queryPurchases(any());
        doAnswer(invocation -> {
            listener.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK),
                    Collections.singletonList(new Purchase(sku, false)));
            return new BillingResult(BillingClient.BillingResponseCode.OK);
        }).when(client).launchBillingFlow(any(), any());
    }
}
