/*
 * Supplies the offline dictionary midlet with a provider that builds a new AdvLearnersDictionary
 * on each request and reports version 1.
 */
package CALD;

import com.cylatra.dict.ui.MSDictMidletOffline;

import unnamed.AdvLearnersDictionary;
import unnamed.Dictionary;
import unnamed.DictionaryProvider;

public class CALDMidlet extends MSDictMidletOffline {


	public final DictionaryProvider createProvider() {
		return new DictionaryProvider() {

			public final Dictionary createDictionary() throws Exception {
				return new AdvLearnersDictionary();
			}

			public final int getVersion() {
				return 1;
			}

		};
	}

}
