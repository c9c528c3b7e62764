package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Hashtable;

import org.junit.Test;

public class HashtableThreadLocalTest
{
	@Test
	public void childThreadSeesParentValue() throws Exception
	{
		final HashtableThreadLocal local = new HashtableThreadLocal();
		Hashtable<String, String> table = new Hashtable<String, String>();
		table.put("key", "value");
		local.set(table);
		final Object[] seen = new Object[1];
		// The child thread is created after set, so a value it reads can only come from the
		// parent.
		Thread child = new Thread(new Runnable()
		{
			public void run()
			{
				seen[0] = ((Hashtable<?, ?>) local.get()).get("key");
			}
		});
		child.start();
		// join makes the child's write to seen[0] visible before the assert.
		child.join();
		assertEquals("value", seen[0]);
	}
}
