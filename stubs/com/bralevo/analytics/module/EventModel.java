// Stand-in for the maker's event SDK model, which no registry here serves: a name and extra
// key/value pairs.
package com.bralevo.analytics.module;

import java.util.Map;

public class EventModel {

    private String name;
    private Map<String, String> extra;

    @Override
    public String toString() {
        return name + " " + extra;
    }

    public static class EventModelBuilder {

        private EventModel model = new EventModel();

        public EventModelBuilder setName(String name) {
            model.name = name;
            return this;
        }

        public EventModelBuilder setExtra(Map<String, String> extra) {
            model.extra = extra;
            return this;
        }

        public EventModel build() {
            return model;
        }
    }
}
