/*
 * Checks that HttpRepository.request passes a successful answer through as the same object and
 * turns a failed Flowable into an error ResultVo. deliver observes the LiveData forever and runs
 * the main looper until a value arrives.
 */
package com.alvonix.accounting.common.rxjava;

import static com.alvonix.accounting.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvonix.accounting.common.result.Empty;
import com.alvonix.accounting.common.result.ResultVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Flowable;

@RunWith(RobolectricTestRunner.class)
public class HttpRepositoryTest {

    private static List<ResultVo<Empty>> deliver(Flowable<ResultVo<Empty>> call) {
        List<ResultVo<Empty>> seen = new ArrayList<>();
        new HttpRepository().request(call).getData().observeForever(seen::add);
        // request subscribes on the io scheduler and delivers on the main thread, so a value
        // appears only after the looper has run.
        await(() -> !seen.isEmpty());
        return seen;
    }

    @Test
    public void anAnswerArrivesAsItIsAndAFailedCallAsAnErrorWithItsMessage() {
        ResultVo<Empty> answer = new ResultVo<>(1016, "验证码已发送");
        // assertSame shows the answer reaches the observer as the same object, not a copy.
        assertSame(answer, deliver(Flowable.just(answer)).get(0));

        ResultVo<Empty> failure = deliver(Flowable.error(new ConnectException("Failed to connect"))).get(0);
        assertEquals(HttpRepository.ERROR_CODE, failure.getCode());
        // The check uses contains rather than equals because request puts a prefix before the
        // throwable's message.
        assertTrue(failure.getMessage().contains("Failed to connect"));
    }
}
